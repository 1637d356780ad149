/*
 * Carries one tag id for the follow call, the counterpart of DeleteFollowReq, which holds the same
 * field.
 */
package com.android.ukelili.putongdomain.request.tag;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Follows a tag (tagNew/tagFollow).
 */
public class TagFollowReq extends BaseRequest {
	private String tagId;

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
}
