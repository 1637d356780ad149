/*
 * Names the user whose visitors are listed, by one string id. This request has no paging cursor
 * field.
 */
package com.android.ukelili.putongdomain.request.ucenter;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Visitors of a user (homepageNew/visitorList).
 */
public class VisitListReq extends BaseRequest {
	private String otherUserId;

	public String getOtherUserId() {
		return otherUserId;
	}

	public void setOtherUserId(String otherUserId) {
		this.otherUserId = otherUserId;
	}
}
