/*
 * Carries the full detail of one shared toy post as fifteen text fields behind plain getters and
 * setters. It implements Serializable, and every field is a String, so an instance can go through
 * Java serialization without further work. The fields fall into poster data, toy and purchase
 * data, counts and praise state, and a four-part share block. No method here derives one field
 * from another or checks any value.
 */
package com.android.ukelili.putongdomain.module;

import java.io.Serializable;

/**
 * 自有玩具详情：发布人、玩具名、购买信息、内容页、点赞评论数和分享内容。
 */
public class OwnToyDetail implements Serializable {
    private String ownToyId;
    private String userId;
    private String userName;
    private String headPhoto;
    private String createTime;
    private String toyName;
    private String buyStr;
    private String contentUrl;
    /**
     * Counts are text, not numbers. Adjusting one after a praise or comment means parsing the
     * string, changing the value and writing a string back.
     */
    private String likeCount;
    /**
     * Free text here; the values it may take are not defined in this class.
     */
    private String praiseState;
    private String commentCount;
    /**
     * These four share fields match ShareInfoEntity field for field but are not linked to it, so
     * changing one class does not change the other.
     */
    private String shareTitle;
    private String shareUrl;
    private String shareDescribe;
    private String sharePhoto;

    public String getOwnToyId() {
        return ownToyId;
    }

    public void setOwnToyId(String ownToyId) {
        this.ownToyId = ownToyId;
    }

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getToyName() {
        return toyName;
    }

    public void setToyName(String toyName) {
        this.toyName = toyName;
    }

    public String getBuyStr() {
        return buyStr;
    }

    public void setBuyStr(String buyStr) {
        this.buyStr = buyStr;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getPraiseState() {
        return praiseState;
    }

    public void setPraiseState(String praiseState) {
        this.praiseState = praiseState;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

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
