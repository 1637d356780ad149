/*
 * Serializable detail of one news item, so the whole object can go into a Bundle or Intent. Every
 * field is a string with a plain getter and setter. The fields fall into groups: identity and
 * content page, sale facts, praise and comment counts, wish state, and the share text and image.
 * Nothing here parses, validates or derives one field from another.
 */
package com.android.ukelili.putongdomain.module;

import java.io.Serializable;

/**
 * 资讯详情：资讯内容页、价格发售等信息、点赞评论数、想要状态和分享内容。
 */
public class InfoDetail implements Serializable {
    private String informationId;
    private String informationType;
    private String informationTitle;
    private String contentUrl;
    private String createTime;
    private String price;
    /**
     * A string, not a date type; the class does no date handling.
     */
    private String releaseDate;
    private String toyOrigin;
    /**
     * Independent of praiseState: setting one does not change the other, so a screen that toggles
     * praise must update both.
     */
    private String likeCount;
    private String praiseState;
    /**
     * Text, so it must be parsed before adding or subtracting, for example after a new comment.
     */
    private String commentCount;
    private String wantToyId;
    /**
     * Paired with wishState the same way likeCount pairs with praiseState; each is set on its own.
     */
    private String wishCount;
    private String wishState;
    /**
     * The four share fields are separate from informationTitle and contentUrl, so a share can
     * carry different text and address from the page itself.
     */
    private String shareTitle;
    private String shareUrl;
    private String shareDescribe;
    private String sharePhoto;

    public String getInformationId() {
        return informationId;
    }

    public void setInformationId(String informationId) {
        this.informationId = informationId;
    }

    public String getInformationType() {
        return informationType;
    }

    public void setInformationType(String informationType) {
        this.informationType = informationType;
    }

    public String getInformationTitle() {
        return informationTitle;
    }

    public void setInformationTitle(String informationTitle) {
        this.informationTitle = informationTitle;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getToyOrigin() {
        return toyOrigin;
    }

    public void setToyOrigin(String toyOrigin) {
        this.toyOrigin = toyOrigin;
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

    public String getWantToyId() {
        return wantToyId;
    }

    public void setWantToyId(String wantToyId) {
        this.wantToyId = wantToyId;
    }

    public String getWishCount() {
        return wishCount;
    }

    public void setWishCount(String wishCount) {
        this.wishCount = wishCount;
    }

    public String getWishState() {
        return wishState;
    }

    public void setWishState(String wishState) {
        this.wishState = wishState;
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
