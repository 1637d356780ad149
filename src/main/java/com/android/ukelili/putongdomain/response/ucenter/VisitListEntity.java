/*
 * Describes one visitor as four plain string properties, each null until set and returned
 * unchanged.
 */
package com.android.ukelili.putongdomain.response.ucenter;

/**
 * 访客：用户和访问时间。
 */
public class VisitListEntity {
    private String userId;
    private String userName;
    private String headPhoto;
    /**
     * The visit time stays the text that was set; nothing here parses or orders it.
     */
    private String visitTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }
}
