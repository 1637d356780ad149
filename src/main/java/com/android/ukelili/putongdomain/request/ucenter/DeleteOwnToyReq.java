/*
 * Adds one orderToyId string to the inherited BaseRequest fields, with a plain getter and setter
 * that accept null.
 */
package com.android.ukelili.putongdomain.request.ucenter;

import com.android.ukelili.putongdomain.request.BaseRequest;

public class DeleteOwnToyReq extends BaseRequest {
	private String orderToyId;
	public String getOrderToyId() {
		return orderToyId;
	}
	public void setOrderToyId(String orderToyId) {
		this.orderToyId = orderToyId;
	}
	
	
}
