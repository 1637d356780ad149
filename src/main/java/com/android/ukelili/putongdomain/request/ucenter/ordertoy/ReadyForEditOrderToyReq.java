/*
 * Carries an orderToyId and a wantToyId on top of BaseRequest; both are plain strings, and either
 * may be left null.
 */
package com.android.ukelili.putongdomain.request.ucenter.ordertoy;

import com.android.ukelili.putongdomain.request.BaseRequest;

public class ReadyForEditOrderToyReq extends BaseRequest {
	private String orderToyId;
	private String wantToyId;

	public String getOrderToyId() {
		return orderToyId;
	}

	public void setOrderToyId(String orderToyId) {
		this.orderToyId = orderToyId;
	}

	public String getWantToyId() {
		return wantToyId;
	}

	public void setWantToyId(String wantToyId) {
		this.wantToyId = wantToyId;
	}

	
}
