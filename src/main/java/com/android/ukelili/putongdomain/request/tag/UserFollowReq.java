/*
 * Carries the id of the user to follow; DeleteUserFollowReq holds the same followUserId field for
 * the reverse call.
 */
package com.android.ukelili.putongdomain.request.tag;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Follows a user (userNew/userFollow).
 */
public class UserFollowReq extends BaseRequest {
	private String followUserId;

	public String getFollowUserId() {
		return followUserId;
	}

	public void setFollowUserId(String followUserId) {
		this.followUserId = followUserId;
	}
}
