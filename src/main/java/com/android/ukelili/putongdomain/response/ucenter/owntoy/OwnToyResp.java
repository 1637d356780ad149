/*
 * Wraps a list of OwnToyEntity items, null until set and shared by reference rather than copied.
 */
package com.android.ukelili.putongdomain.response.ucenter.owntoy;

import java.util.List;

public class OwnToyResp{
	private List<OwnToyEntity> list;

	public List<OwnToyEntity> getList() {
		return list;
	}

	public void setList(List<OwnToyEntity> list) {
		this.list = list;
	}

}
