/*
 * Groups a named catalogue category with its list of subcategories. The list is stored and
 * returned as the same reference, so changes made through the getter's result show in this object.
 */
package com.android.ukelili.putongdomain.module;

import java.util.List;

/**
 * 图鉴大类及其小类。
 */
public class PtDbTypeEntity {
    private List<ChildType> childToyTypeList;
    private String name;

    public List<ChildType> getChildToyTypeList() {
        return childToyTypeList;
    }

    public void setChildToyTypeList(List<ChildType> childToyTypeList) {
        this.childToyTypeList = childToyTypeList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 图鉴小类。
     */
    public static class ChildType extends DbListChildType {
    }
}
