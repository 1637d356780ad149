/*
 * Extends ListTopEntity, so one object carries a top-level item's fields and the picSize helpers.
 * It adds two unread strings and a list of further ListTopEntity items, which stays null until
 * setList runs.
 */
package com.android.ukelili.putongdomain.response.collection;

import java.util.List;

public class ListTopResp extends ListTopEntity {

	private String noReadStr;
	private String noReadNum;
	private List<ListTopEntity> list;
	
	public String getNoReadStr() {
		return noReadStr;
	}
	public void setNoReadStr(String noReadStr) {
		this.noReadStr = noReadStr;
	}
	public String getNoReadNum() {
		return noReadNum;
	}
	public void setNoReadNum(String noReadNum) {
		this.noReadNum = noReadNum;
	}
	public List<ListTopEntity> getList() {
		return list;
	}
	public void setList(List<ListTopEntity> list) {
		this.list = list;
	}
	
}
