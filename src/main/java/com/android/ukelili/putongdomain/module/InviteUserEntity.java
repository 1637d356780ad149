/*
 * Holds an invite count and a list of InvitationEntity records. The count is a separate String
 * field, not computed from the list, so the two are kept independently.
 */
package com.android.ukelili.putongdomain.module;

import java.util.List;

public class InviteUserEntity {
	private String inviteCount;
	private List<InvitationEntity> list;
	
	/**
	 * Returns the stored list itself, which is null until set.
	 */
	public List<InvitationEntity> getList() {
		return list;
	}
	public void setList(List<InvitationEntity> list) {
		this.list = list;
	}
	public String getInviteCount() {
		return inviteCount;
	}
	public void setInviteCount(String inviteCount) {
		this.inviteCount = inviteCount;
	}
	
}
