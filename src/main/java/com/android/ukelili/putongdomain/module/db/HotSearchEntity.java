/*
 * Holds one hot search entry as three text fields with plain accessors.
 */
package com.android.ukelili.putongdomain.module.db;

/**
 * 热搜的一项：名称、图片和次数。
 */
public class HotSearchEntity {
    private String name;
    private String photo;
    /**
     * Text, not a number, so sorting or adding counts needs parsing first.
     */
    private String count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
