/*
 * Holds one share payload as four text fields. The same four names appear in OwnToyDetail, but the
 * two classes are separate, so values must be copied across field by field.
 */
package com.android.ukelili.putongdomain.module.sale;

/**
 * 分享内容：标题、链接、描述和图片。
 */
public class ShareInfoEntity {
    private String shareTitle;
    /**
     * Stored as given; no URL parsing or validation happens here.
     */
    private String shareUrl;
    private String shareDescribe;
    private String sharePhoto;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareDescribe() {
        return shareDescribe;
    }

    public void setShareDescribe(String shareDescribe) {
        this.shareDescribe = shareDescribe;
    }

    public String getSharePhoto() {
        return sharePhoto;
    }

    public void setSharePhoto(String sharePhoto) {
        this.sharePhoto = sharePhoto;
    }
}
