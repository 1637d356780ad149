/*
 * Carries one tag id for the unfollow call; it holds only that field and its accessors.
 */
package com.android.ukelili.putongdomain.request.tag;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Stops following a tag (tagNew/deleteFollow).
 */
public class DeleteFollowReq extends BaseRequest {
	/**
	 * Null until set; nothing here checks it.
	 */
	private String tagId;

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
}
