package com.android.ukelili.putongdomain.request.ucenter.owntoy;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Shared toys of a user (homepageNew/ownShare); lastOwnToyId asks for the ones after it.
 */
public class OwnToyListReq extends BaseRequest {
	private String otherUserId;
	private String lastOwnToyId;

	public String getOtherUserId() {
		return otherUserId;
	}

	public void setOtherUserId(String otherUserId) {
		this.otherUserId = otherUserId;
	}

	public String getLastOwnToyId() {
		return lastOwnToyId;
	}

	public void setLastOwnToyId(String lastOwnToyId) {
		this.lastOwnToyId = lastOwnToyId;
	}
}
