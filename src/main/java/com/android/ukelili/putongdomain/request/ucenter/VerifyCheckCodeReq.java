/*
 * Pairs a mobile number with the SMS code sent to it. It uses the same user_mobile field as
 * GetCheckCodeReq, so both calls name the number the same way.
 */
package com.android.ukelili.putongdomain.request.ucenter;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Checks an SMS code for a mobile number (userNew/verifyCode).
 */
public class VerifyCheckCodeReq extends BaseRequest {
	private String user_mobile;
	/**
	 * The code as typed, kept as a string.
	 */
	private String code;

	public String getUser_mobile() {
		return user_mobile;
	}

	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
