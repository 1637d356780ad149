/*
 * Wraps a list of OwnToyListEntity entries; the list is null until set and is kept and returned by
 * reference.
 */
package com.android.ukelili.putongdomain.response.ucenter.owntoy;

import java.util.List;

public class OwnToyListResp {
	private List<OwnToyListEntity> list;

	public List<OwnToyListEntity> getList() {
		return list;
	}

	public void setList(List<OwnToyListEntity> list) {
		this.list = list;
	}

}
