/*
 * Carries the new user name for the save call. The value is stored as given, without length or
 * empty checks.
 */
package com.android.ukelili.putongdomain.request.ucenter;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Saves the user name (userNew/userNameSave).
 */
public class NickNameSaveReq extends BaseRequest {
	private String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
