package com.android.ukelili.putongdomain.request.ucenter.cabinet;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Cabinet list of a user (cabinetNew/cabinetList); lastOwnToyId asks for the ones after it.
 */
public class CabinetListReq extends BaseRequest {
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
