package com.android.ukelili.putongdomain.request.show;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Carries nowId and newOrOld on top of the BaseRequest fields; the setters store any value,
 * null included.
 */
public class PostListReq extends BaseRequest {
	private String nowId;
	private String newOrOld;

	public String getNowId() {
		return nowId;
	}

	public void setNowId(String nowId) {
		this.nowId = nowId;
	}

	public String getNewOrOld() {
		return newOrOld;
	}

	public void setNewOrOld(String newOrOld) {
		this.newOrOld = newOrOld;
	}
}
