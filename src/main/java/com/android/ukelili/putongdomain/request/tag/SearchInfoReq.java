package com.android.ukelili.putongdomain.request.tag;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Searches the information list (tagNew/searchInformationList) by text and maker; lastToyId asks
 * for the entries after it.
 */
public class SearchInfoReq extends BaseRequest {
	private String searchStr;
	private String searchFactory;
	private String lastToyId;

	public String getSearchStr() {
		return searchStr;
	}

	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}

	public String getSearchFactory() {
		return searchFactory;
	}

	public void setSearchFactory(String searchFactory) {
		this.searchFactory = searchFactory;
	}

	public String getLastToyId() {
		return lastToyId;
	}

	public void setLastToyId(String lastToyId) {
		this.lastToyId = lastToyId;
	}
}
