/*
 * Holds one related post for display: the poster's id, name and head photo, the owned toy's id and
 * name, a title and body, and a first photo with its ratio. It also holds a photo count, a like
 * count and the viewer's praise state. Every value is a string that is stored and returned as
 * given, with no parsing or checks.
 */
package com.android.ukelili.putongdomain.module.db;

/**
 * This class has the same simple name as RelevantEntity in the parent module package, so the
 * import decides which one a class gets.
 */
public class RelevantEntity {
    private String headPhoto;
    private String firstPhoto;
    /**
     * The ratio is kept as text. A layout that needs a number must parse it, and parsing fails on
     * null or non-numeric values.
     */
    private String firstPhotoRatio;
    /**
     * The photo count is a string. Compared as text, "10" comes before "9", so parse it first.
     */
    private String photoCount;
    /**
     * praiseState is stored independently of likeCount. Setting one here never adjusts the other.
     */
    private String praiseState;
    /**
     * 用户名称
     */
    private String userName;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 公仔名称
     */
    private String toyName;
    /**
     * 公仔Id
     */
    private String ownToyId;
    /**
     * 喜欢数量
     */
    private String likeCount;
    /**
     * 标题
     */
    private String toyTitle;
    /**
     * 内容
     */
    private String toyDesc;

    public String getToyDesc() {
        return toyDesc;
    }

    public void setToyDesc(String toyDesc) {
        this.toyDesc = toyDesc;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOwnToyId() {
        return ownToyId;
    }

    public void setOwnToyId(String ownToyId) {
        this.ownToyId = ownToyId;
    }

    public String getToyName() {
        return toyName;
    }

    public void setToyName(String toyName) {
        this.toyName = toyName;
    }

    /**
     * Returns the like count exactly as stored. A caller that changes praise state must update
     * this value itself.
     */
    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getToyTitle() {
        return toyTitle;
    }

    public void setToyTitle(String toyTitle) {
        this.toyTitle = toyTitle;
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

    public String getPraiseState() {
        return praiseState;
    }

    public void setPraiseState(String praiseState) {
        this.praiseState = praiseState;
    }

    public String getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(String photoCount) {
        this.photoCount = photoCount;
    }

    public String getFirstPhoto() {
        return firstPhoto;
    }

    public void setFirstPhoto(String firstPhoto) {
        this.firstPhoto = firstPhoto;
    }

    public String getFirstPhotoRatio() {
        return firstPhotoRatio;
    }

    public void setFirstPhotoRatio(String firstPhotoRatio) {
        this.firstPhotoRatio = firstPhotoRatio;
    }
}
