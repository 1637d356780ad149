/*
 * Wraps an SMS verification code result in a nested data object, and the outer toString embeds the
 * inner toString output.
 */
package com.android.ukelili.putongdomain.response.ucenter;

public class CheckCodeResponse {
	
	public CheckCodeData data; // 数据

	public CheckCodeData getData() {
		return data;
	}

	public void setData(CheckCodeData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "CheckCodeResponse [data=" + data + "]";
	}
	
	/**
	 * CheckCodeData is an inner, non-static class, so creating one needs an enclosing
	 * CheckCodeResponse instance.
	 */
	public class CheckCodeData{
		public int smsCode; // 验证码

		public int getSmsCode() {
			return smsCode;
		}

		public void setSmsCode(int smsCode) {
			this.smsCode = smsCode;
		}

		@Override
		public String toString() {
			return "CheckCodeData [smsCode=" + smsCode + "]";
		}
	}

    
}
