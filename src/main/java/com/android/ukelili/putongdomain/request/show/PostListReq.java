package com.android.ukelili.putongdomain.request.show;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Carries nowId on top of the BaseRequest fields; the setter stores any value, null included.
 */
public class PostListReq extends BaseRequest {
	private String nowId;

	public String getNowId() {
		return nowId;
	}

	public void setNowId(String nowId) {
		this.nowId = nowId;
	}
}
