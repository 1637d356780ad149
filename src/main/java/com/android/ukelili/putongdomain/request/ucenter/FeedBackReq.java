/*
 * Carries a feedback text and a contact string for the feedback call. Neither is checked or
 * trimmed here.
 */
package com.android.ukelili.putongdomain.request.ucenter;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * User feedback (userNew/feedback).
 */
public class FeedBackReq extends BaseRequest {
	/**
	 * Free text; nothing here requires it to be set.
	 */
	private String contact;
	private String suggestion;

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getSuggestion() {
		return suggestion;
	}

	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}
}
