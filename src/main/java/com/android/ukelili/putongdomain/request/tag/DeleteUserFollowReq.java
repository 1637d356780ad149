/*
 * Carries the id of the user to stop following. It is a plain string with no checks and stays null
 * until set.
 */
package com.android.ukelili.putongdomain.request.tag;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Stops following a user (userNew/deleteUserFollow).
 */
public class DeleteUserFollowReq extends BaseRequest {
	private String followUserId;

	public String getFollowUserId() {
		return followUserId;
	}

	public void setFollowUserId(String followUserId) {
		this.followUserId = followUserId;
	}
}
