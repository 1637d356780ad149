/*
 * Reply inside a comment thread. It inherits the author and content fields from BaseCommentEntity
 * and adds the id and name of the user replied to.
 */
package com.android.ukelili.putongdomain.module;

/**
 * 楼中回复：firstUser回复secondUser；secondUser为空时是直接回复楼主。
 */
public class ChildCommentsEntity extends BaseCommentEntity {
    private String secondUserId;
    private String secondUserName;

    public String getSecondUserId() {
        return secondUserId;
    }

    public void setSecondUserId(String secondUserId) {
        this.secondUserId = secondUserId;
    }

    public String getSecondUserName() {
        return secondUserName;
    }

    public void setSecondUserName(String secondUserName) {
        this.secondUserName = secondUserName;
    }
}
