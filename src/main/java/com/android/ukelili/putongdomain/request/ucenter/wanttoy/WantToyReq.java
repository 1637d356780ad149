/*
 * Names the user whose wanted toys are listed. Removing one entry goes through WantToyDeleteReq
 * instead, which is keyed by information id.
 */
package com.android.ukelili.putongdomain.request.ucenter.wanttoy;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Wanted toys of a user (wantToyNew/wantToyList).
 */
public class WantToyReq extends BaseRequest {
	private String otherUserId;

	public String getOtherUserId() {
		return otherUserId;
	}

	public void setOtherUserId(String otherUserId) {
		this.otherUserId = otherUserId;
	}
}
