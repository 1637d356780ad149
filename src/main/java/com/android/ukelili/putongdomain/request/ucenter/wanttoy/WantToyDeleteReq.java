package com.android.ukelili.putongdomain.request.ucenter.wanttoy;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Removes a news item from the wanted toys (wantToyNew/wantToyDelete).
 */
public class WantToyDeleteReq extends BaseRequest {
	private String informationId;

	public String getInformationId() {
		return informationId;
	}

	public void setInformationId(String informationId) {
		this.informationId = informationId;
	}
}
