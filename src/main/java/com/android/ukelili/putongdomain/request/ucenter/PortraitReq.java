/*
 * Carries the address of the chosen head photo, not the image itself, as one string for the save
 * call.
 */
package com.android.ukelili.putongdomain.request.ucenter;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Saves the head photo URL (userNew/headPhotoSave).
 */
public class PortraitReq extends BaseRequest {
	private String headPhoto;

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}
}
