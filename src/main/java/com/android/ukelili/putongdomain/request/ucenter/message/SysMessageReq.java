/*
 * Adds a lastMessageId string to the BaseRequest fields, with the same single member as
 * MessageNewReq but as a separate type.
 */
package com.android.ukelili.putongdomain.request.ucenter.message;

import com.android.ukelili.putongdomain.request.BaseRequest;

public class SysMessageReq extends BaseRequest{
	private String lastMessageId;

	public String getLastMessageId() {
		return lastMessageId;
	}

	public void setLastMessageId(String lastMessageId) {
		this.lastMessageId = lastMessageId;
	}
	
}
