/*
 * Holds a single wantToyId string and, since it does not extend BaseRequest, nothing else.
 */
package com.android.ukelili.putongdomain.request.ucenter;

public class WantToyDetailReq {
	private String wantToyId;

	public String getWantToyId() {
		return wantToyId;
	}

	public void setWantToyId(String wantToyId) {
		this.wantToyId = wantToyId;
	}

}
