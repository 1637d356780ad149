/*
 * Adds one ownToyId string to the BaseRequest fields, set and read with no validation.
 */
package com.android.ukelili.putongdomain.request.ucenter.cabinet;

import com.android.ukelili.putongdomain.request.BaseRequest;

public class CabinetDeleteReq extends BaseRequest {
	private String ownToyId;

	public String getOwnToyId() {
		return ownToyId;
	}

	public void setOwnToyId(String ownToyId) {
		this.ownToyId = ownToyId;
	}

}
