/*
 * Search result row of four strings with plain getters and setters. It does not implement
 * Serializable, and every field is null until set.
 */
package com.android.ukelili.putongdomain.module;

/**
 * 图鉴搜索结果的一项：玩具id、名称、厂商和首图。
 */
public class DbListEntity {
    /**
     * Id kept as text and never parsed here.
     */
    private String toyId;
    private String toyName;
    private String factory;
    /**
     * Null until set, so image loading must allow for a missing address.
     */
    private String firstPhoto;

    public String getToyId() {
        return toyId;
    }

    public void setToyId(String toyId) {
        this.toyId = toyId;
    }

    public String getToyName() {
        return toyName;
    }

    public void setToyName(String toyName) {
        this.toyName = toyName;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getFirstPhoto() {
        return firstPhoto;
    }

    public void setFirstPhoto(String firstPhoto) {
        this.firstPhoto = firstPhoto;
    }
}
