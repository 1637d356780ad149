/*
 * Holds one invitation record as four plain text fields that callers fill through setters and read
 * through getters. Nothing is checked or converted, so any field not yet set reads as null.
 */
package com.android.ukelili.putongdomain.module;

/**
 * 邀请过的（或邀请我的）用户和邀请时间。
 */
public class InvitationEntity {
    private String userId;
    private String userName;
    private String headPhoto;
    /**
     * Kept as text exactly as given; no date parsing or formatting happens here.
     */
    private String inviteTime;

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

    public String getInviteTime() {
        return inviteTime;
    }

    public void setInviteTime(String inviteTime) {
        this.inviteTime = inviteTime;
    }
}
