package com.android.ukelili.putongdomain.request.info;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Names one news item: its detail, praise and praise removal.
 */
public class InfoDetailReq extends BaseRequest {
	private String informationId;

	public String getInformationId() {
		return informationId;
	}

	public void setInformationId(String informationId) {
		this.informationId = informationId;
	}
}
