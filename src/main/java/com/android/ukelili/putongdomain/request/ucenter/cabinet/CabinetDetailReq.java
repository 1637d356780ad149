/*
 * Carries an ownToyId on top of the BaseRequest fields; null and empty values are stored as given.
 */
package com.android.ukelili.putongdomain.request.ucenter.cabinet;

import com.android.ukelili.putongdomain.request.BaseRequest;

public class CabinetDetailReq extends BaseRequest{
	private String ownToyId;

	public String getOwnToyId() {
		return ownToyId;
	}

	public void setOwnToyId(String ownToyId) {
		this.ownToyId = ownToyId;
	}
	
}
