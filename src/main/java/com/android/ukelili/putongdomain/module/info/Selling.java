/*
 * Plain bean holding a list of SellingEntity items; the list stays null until setList is called.
 */
package com.android.ukelili.putongdomain.module.info;

import java.util.List;

public class Selling {
	private List<SellingEntity> list;

	public List<SellingEntity> getList() {
		return list;
	}

	public void setList(List<SellingEntity> list) {
		this.list = list;
	}

}
