package com.android.ukelili.putongdomain.request.db;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Hot search words of the toy catalogue (ptDB/hotSearch) of one type.
 */
public class HotSearchReq extends BaseRequest {
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
