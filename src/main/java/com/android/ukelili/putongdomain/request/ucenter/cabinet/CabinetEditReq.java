/*
 * Extends CabinetAddReq with one more string, ownToy, alongside the inherited ownToyId.
 */
package com.android.ukelili.putongdomain.request.ucenter.cabinet;

public class CabinetEditReq extends CabinetAddReq {
	private String ownToy;

	public String getOwnToy() {
		return ownToy;
	}

	public void setOwnToy(String ownToy) {
		this.ownToy = ownToy;
	}
	
}
