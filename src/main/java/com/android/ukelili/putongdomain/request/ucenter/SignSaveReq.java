/*
 * Carries the new signature text for the save call; an empty or null value is passed on unchecked.
 */
package com.android.ukelili.putongdomain.request.ucenter;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Saves the signature (userNew/signatureSave).
 */
public class SignSaveReq extends BaseRequest {
	private String signature;

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
