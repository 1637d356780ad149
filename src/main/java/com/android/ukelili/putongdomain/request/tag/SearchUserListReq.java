/*
 * Holds a search text and a paging cursor for the user search. Both are plain strings passed on
 * unchanged.
 */
package com.android.ukelili.putongdomain.request.tag;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Searches users (tagNew/searchUserList); lastUserId asks for the ones after it.
 */
public class SearchUserListReq extends BaseRequest {
	private String searchStr;
	/**
	 * Paging cursor: set it to the last user id already held to get the users that follow it.
	 */
	private String lastUserId;

	public String getSearchStr() {
		return searchStr;
	}

	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}

	public String getLastUserId() {
		return lastUserId;
	}

	public void setLastUserId(String lastUserId) {
		this.lastUserId = lastUserId;
	}
}
