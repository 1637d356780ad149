/*
 * Carries the invitation code the user typed, as one string passed on without checks.
 */
package com.android.ukelili.putongdomain.request.ucenter;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Fills in an invitation code (userNew/fillInviteCode).
 */
public class FillInviReq extends BaseRequest {
	private String inviteCode;

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}
}
