/*
 * Names the user whose toy bill is asked for by one string id, with no checks or defaults on it.
 */
package com.android.ukelili.putongdomain.request.ucenter;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Toy bill of a user (ownToyNew/toyBill).
 */
public class BillReq extends BaseRequest {
	private String otherUserId;

	public String getOtherUserId() {
		return otherUserId;
	}

	public void setOtherUserId(String otherUserId) {
		this.otherUserId = otherUserId;
	}
}
