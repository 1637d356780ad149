/*
 * Carries the detail view of one album. It holds the album's photo, title and type, its like and
 * comment counts with the viewer's praise state, its content, and the picture, title and
 * description used for sharing. It implements Serializable with only String fields. Every accessor
 * stores or returns its value unchanged.
 */
package com.android.ukelili.putongdomain.module;

import java.io.Serializable;

public class SubjectInfo implements Serializable{
    private String albumPhoto;
    private String albumTitle;
    private String albumTypeName;
    /**
     * 点赞次数
     */
    private String likeCount;
    /**
     * 评论次数
     */
    private String commentCount;
    /**
     * 点赞状态
     */
    private String praiseState;
    /**
     * 公仔内容
     */
    private String putongAlbum;

    /**
     * 分享公仔图
     */
    private String contentUrl;

    /**
     * 分享图
     */
    private String sharePhoto;
    /**
     * shareTitle and shareDescribe are set on their own. Nothing here fills them from albumTitle
     * or the album content.
     */
    private String shareTitle;
    private String shareDescribe;

    public String getAlbumPhoto() {
        return albumPhoto;
    }

    public void setAlbumPhoto(String albumPhoto) {
        this.albumPhoto = albumPhoto;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getAlbumTypeName() {
        return albumTypeName;
    }

    public void setAlbumTypeName(String albumTypeName) {
        this.albumTypeName = albumTypeName;
    }

    /**
     * The like and comment counts are strings. Compared as text, "10" sorts before "9", so parse
     * them before comparing or adding.
     */
    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * The praise-state values are not defined in this class. Any string, including null, is kept
     * exactly as set.
     */
    public String getPraiseState() {
        return praiseState;
    }

    public void setPraiseState(String praiseState) {
        this.praiseState = praiseState;
    }

    /**
     * contentUrl and sharePhoto are independent fields. Changing one has no effect on the other.
     */
    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    /**
     * Returned as a single string. No structure is parsed from it here.
     */
    public String getPutongAlbum() {
        return putongAlbum;
    }

    public void setPutongAlbum(String putongAlbum) {
        this.putongAlbum = putongAlbum;
    }

    public String getSharePhoto() {
        return sharePhoto;
    }

    public void setSharePhoto(String sharePhoto) {
        this.sharePhoto = sharePhoto;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDescribe() {
        return shareDescribe;
    }

    public void setShareDescribe(String shareDescribe) {
        this.shareDescribe = shareDescribe;
    }
}
