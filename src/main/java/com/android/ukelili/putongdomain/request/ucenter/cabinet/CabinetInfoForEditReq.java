/*
 * Adds an ownToyId string to the BaseRequest fields; its getter returns exactly what the setter
 * last stored.
 */
package com.android.ukelili.putongdomain.request.ucenter.cabinet;

import com.android.ukelili.putongdomain.request.BaseRequest;

public class CabinetInfoForEditReq extends BaseRequest {
	private String ownToyId;

	public String getOwnToyId() {
		return ownToyId;
	}

	public void setOwnToyId(String ownToyId) {
		this.ownToyId = ownToyId;
	}

}
