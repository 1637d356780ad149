package com.android.ukelili.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of CurrencyAdapter's drop-down: a name with its child names, e.g. "全部分类" with
 * 补款, 定金 and 入柜.
 */
public class CurrencyEntity {
	private String name;
	private List<CurrencyChildEntity> childList = new ArrayList<CurrencyChildEntity>();

	public CurrencyEntity(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<CurrencyChildEntity> getChildList() {
		return childList;
	}

	public void setChildList(List<CurrencyChildEntity> childList) {
		this.childList = childList;
	}

	/**
	 * A child entry of the group; made through the group, as group.new CurrencyChildEntity(name).
	 */
	public class CurrencyChildEntity {
		private String name;

		public CurrencyChildEntity(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
