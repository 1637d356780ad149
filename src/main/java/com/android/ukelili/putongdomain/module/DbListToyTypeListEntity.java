/*
 * Groups one toy type's id and name with its list of child types. The setter stores the given list
 * reference rather than a copy.
 */
package com.android.ukelili.putongdomain.module;

import java.util.List;

public class DbListToyTypeListEntity {
	private String toyTypeId;
	private List<DbListChildType> childToyTypeList;
	private String name;
	
	/**
	 * Returns the stored list itself, which is null until set.
	 */
	public List<DbListChildType> getChildToyTypeList() {
		return childToyTypeList;
	}
	public void setChildToyTypeList(List<DbListChildType> childToyTypeList) {
		this.childToyTypeList = childToyTypeList;
	}
	public String getToyTypeId() {
		return toyTypeId;
	}
	public void setToyTypeId(String toyTypeId) {
		this.toyTypeId = toyTypeId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
