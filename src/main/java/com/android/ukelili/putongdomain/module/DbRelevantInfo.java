/*
 * Bean for one linked news item: id, title, photo and creation time, all strings with plain
 * accessors and null until set.
 */
package com.android.ukelili.putongdomain.module;

/**
 * 图鉴详情里的相关资讯。
 */
public class DbRelevantInfo {
    private String informationId;
    private String informationTitle;
    private String photo;
    /**
     * Kept as text; no parsing or formatting happens in this class.
     */
    private String createTime;

    public String getInformationId() {
        return informationId;
    }

    public void setInformationId(String informationId) {
        this.informationId = informationId;
    }

    public String getInformationTitle() {
        return informationTitle;
    }

    public void setInformationTitle(String informationTitle) {
        this.informationTitle = informationTitle;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
