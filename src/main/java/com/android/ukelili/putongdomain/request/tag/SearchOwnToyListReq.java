package com.android.ukelili.putongdomain.request.tag;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Searches shared toys (tagNew/searchOwnToyList); nowId asks for the ones after it.
 */
public class SearchOwnToyListReq extends BaseRequest {
	private String searchStr;
	private String nowId;

	public String getSearchStr() {
		return searchStr;
	}

	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}

	public String getNowId() {
		return nowId;
	}

	public void setNowId(String nowId) {
		this.nowId = nowId;
	}
}
