/*
 * Describes one user in search results: identity, avatar, signature, follow state and several
 * counts, all held as strings. No accessor converts or checks its value. There is no equals or
 * hashCode override, so entries for the same userId compare by identity.
 */
package com.android.ukelili.putongdomain.module;

/**
 * 会员
 */
public class SearchUserListEntity {
    /**
     * 存公仔数量
     */
    private String displayStr;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 用户名称
     */
    private String userName;
    /**
     * 用户头像
     */
    private String headPhoto;
    /**
     * 被喜欢数量
     */
    private String fansCount;
    /**
     * 拥有的公仔
     */
    private String ownToyCount;
    /**
     * 关注状态
     */
    private String followState;
    /**
     * 个性签名
     */
    private String signature;
    /**
     * 想要的公仔个数
     */
    private String wantToyCount;
    /**
     * 订购的公仔个数
     */
    private String orderToyCount;

    /**
     * The count fields are strings, so arithmetic or numeric sorting needs Integer.parseInt. That
     * call throws on null or on non-digit text such as an empty string.
     */
    public String getOrderToyCount() {
        return orderToyCount;
    }

    public void setOrderToyCount(String orderToyCount) {
        this.orderToyCount = orderToyCount;
    }

    public String getWantToyCount() {
        return wantToyCount;
    }

    public void setWantToyCount(String wantToyCount) {
        this.wantToyCount = wantToyCount;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * displayStr is kept apart from ownToyCount. Setting either one does not update the other.
     */
    public String getDisplayStr() {
        return displayStr;
    }

    public void setDisplayStr(String displayStr) {
        this.displayStr = displayStr;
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

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getOwnToyCount() {
        return ownToyCount;
    }

    public void setOwnToyCount(String ownToyCount) {
        this.ownToyCount = ownToyCount;
    }

    /**
     * The set of follow-state values is not defined in this class. Any string, including null, is
     * stored and returned as given.
     */
    public String getFollowState() {
        return followState;
    }

    public void setFollowState(String followState) {
        this.followState = followState;
    }
}
