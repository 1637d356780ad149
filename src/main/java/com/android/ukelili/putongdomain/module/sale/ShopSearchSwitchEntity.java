/*
 * Holds one filter option as three text fields with plain accessors.
 */
package com.android.ukelili.putongdomain.module.sale;

/**
 * 商城搜索的筛选项，typeSelected为"yes"/"no"。
 */
public class ShopSearchSwitchEntity {
    private String typeId;
    private String name;
    /**
     * Kept as text, not a boolean, so callers compare strings and must handle null, which is the
     * value before any set call.
     */
    private String typeSelected;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeSelected() {
        return typeSelected;
    }

    public void setTypeSelected(String typeSelected) {
        this.typeSelected = typeSelected;
    }
}
