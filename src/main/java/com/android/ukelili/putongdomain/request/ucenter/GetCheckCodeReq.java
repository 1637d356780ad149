package com.android.ukelili.putongdomain.request.ucenter;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Asks for an SMS code for a mobile number (userNew/getPhoneCode).
 */
public class GetCheckCodeReq extends BaseRequest {
	private String user_mobile;

	public String getUser_mobile() {
		return user_mobile;
	}

	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}
}
