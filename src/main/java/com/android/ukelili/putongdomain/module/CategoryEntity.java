/*
 * Category bean of three strings plus a selection flag, all with plain accessors. It does not
 * implement Serializable.
 */
package com.android.ukelili.putongdomain.module;

/**
 * 分类项（资讯厂商分类、自有玩具品牌等）：名称、类型、类型id，select是界面上的选中状态。
 */
public class CategoryEntity {
    private String name;
    private String type;
    private String typeId;
    /**
     * Starts false for each new instance, and nothing here resets it, so the screen must clear it
     * itself.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
