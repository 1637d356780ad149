/*
 * Pairs an invite code with its accompanying text, both Strings set and read through plain
 * accessors.
 */
package com.android.ukelili.putongdomain.module;

public class InviteCodeEntity {
	private String inviteCode;
	private String inviteStr;
	
	public String getInviteCode() {
		return inviteCode;
	}
	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}
	public String getInviteStr() {
		return inviteStr;
	}
	public void setInviteStr(String inviteStr) {
		this.inviteStr = inviteStr;
	}
	
}
