/*
 * Holds one large image entry as three text fields. The target is the pair mainbodyType and
 * mainbodyId, which have meaning only together yet are set separately, so either may be null.
 */
package com.android.ukelili.putongdomain.module.db;

/**
 * 图鉴首页的大图：图片和所属主体。
 */
public class DbPhotoListEntity {
    private String photo;
    private String mainbodyType;
    private String mainbodyId;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getMainbodyType() {
        return mainbodyType;
    }

    public void setMainbodyType(String mainbodyType) {
        this.mainbodyType = mainbodyType;
    }

    public String getMainbodyId() {
        return mainbodyId;
    }

    public void setMainbodyId(String mainbodyId) {
        this.mainbodyId = mainbodyId;
    }
}
