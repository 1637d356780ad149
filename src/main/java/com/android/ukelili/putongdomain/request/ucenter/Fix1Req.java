/*
 * Adds a single sinaId string to the BaseRequest fields, stored and returned unchanged.
 */
package com.android.ukelili.putongdomain.request.ucenter;

import com.android.ukelili.putongdomain.request.BaseRequest;

public class Fix1Req extends BaseRequest {
	private String sinaId;

	public String getSinaId() {
		return sinaId;
	}

	public void setSinaId(String sinaId) {
		this.sinaId = sinaId;
	}

}
