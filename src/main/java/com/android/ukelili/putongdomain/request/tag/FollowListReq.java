package com.android.ukelili.putongdomain.request.tag;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Tags and users that a user follows (tagNew/getFollowList).
 */
public class FollowListReq extends BaseRequest {
	private String otherUserId;

	public String getOtherUserId() {
		return otherUserId;
	}

	public void setOtherUserId(String otherUserId) {
		this.otherUserId = otherUserId;
	}
}
