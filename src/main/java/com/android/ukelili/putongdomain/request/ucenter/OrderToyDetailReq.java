/*
 * Holds an orderToyId and a userId only; it does not extend BaseRequest, so no inherited fields
 * travel with it.
 */
package com.android.ukelili.putongdomain.request.ucenter;

public class OrderToyDetailReq {
	private String orderToyId;
	private String userId;

	public String getOrderToyId() {
		return orderToyId;
	}

	public void setOrderToyId(String orderToyId) {
		this.orderToyId = orderToyId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
