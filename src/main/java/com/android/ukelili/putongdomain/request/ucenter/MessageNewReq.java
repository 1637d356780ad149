/*
 * Adds a lastMessageId string to the BaseRequest fields; the setter keeps whatever it is given,
 * null included.
 */
package com.android.ukelili.putongdomain.request.ucenter;

import com.android.ukelili.putongdomain.request.BaseRequest;

public class MessageNewReq extends BaseRequest{
	private String lastMessageId;

	public String getLastMessageId() {
		return lastMessageId;
	}

	public void setLastMessageId(String lastMessageId) {
		this.lastMessageId = lastMessageId;
	}
	
}
