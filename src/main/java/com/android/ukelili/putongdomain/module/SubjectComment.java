/*
 * Extends CommentEntity with the author's id, name and photo as three more text fields. A locally
 * built comment can therefore carry author data alongside whatever CommentEntity holds. It adds no
 * logic.
 */
package com.android.ukelili.putongdomain.module;

/**
 * 刚发表、在本地补进列表的评论。
 */
public class SubjectComment extends CommentEntity {
    private String userId;
    private String userName;
    private String headPhoto;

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
}
