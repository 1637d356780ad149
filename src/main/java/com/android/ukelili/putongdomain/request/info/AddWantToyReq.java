package com.android.ukelili.putongdomain.request.info;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Adds a news item to the user's wanted toys (wantToyNew/wantToyAdd).
 */
public class AddWantToyReq extends BaseRequest {
	private String informationId;

	public String getInformationId() {
		return informationId;
	}

	public void setInformationId(String informationId) {
		this.informationId = informationId;
	}
}
