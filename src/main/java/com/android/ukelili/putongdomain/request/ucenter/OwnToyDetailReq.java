/*
 * Adds one ownToyId string to the BaseRequest fields, kept as given with no checks.
 */
package com.android.ukelili.putongdomain.request.ucenter;

import com.android.ukelili.putongdomain.request.BaseRequest;

public class OwnToyDetailReq extends BaseRequest {
	private String ownToyId;

	public String getOwnToyId() {
		return ownToyId;
	}

	public void setOwnToyId(String ownToyId) {
		this.ownToyId = ownToyId;
	}


}
