/*
 * Adds one orderToyId string to the BaseRequest fields, stored and returned without checks, null
 * included.
 */
package com.android.ukelili.putongdomain.request.ucenter.ordertoy;

import com.android.ukelili.putongdomain.request.BaseRequest;

public class OrderToCabinetPrepareReq extends BaseRequest {
	private String orderToyId;

	public String getOrderToyId() {
		return orderToyId;
	}

	public void setOrderToyId(String orderToyId) {
		this.orderToyId = orderToyId;
	}

}
