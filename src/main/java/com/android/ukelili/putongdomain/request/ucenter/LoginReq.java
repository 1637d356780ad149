package com.android.ukelili.putongdomain.request.ucenter;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Sign-in (userNew/login): the login type and the account id (the phone number for "phone").
 */
public class LoginReq extends BaseRequest {
	private String loginType;
	private String uid;

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
