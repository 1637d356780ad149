/*
 * Serializable base of both comment kinds: CommentEntity and ChildCommentsEntity extend it, so
 * code handling any comment can take either through this type. All six fields are strings with
 * plain accessors and start null.
 */
package com.android.ukelili.putongdomain.module;

import java.io.Serializable;

/**
 * 评论的公共部分：评论id、能否删除（"yes"/"no"）、内容、时间和评论人。
 * 长按弹窗对一级评论和楼中回复都按这个类型处理。
 */
public class BaseCommentEntity implements Serializable {
    private String commentId;
    /**
     * A string, so callers compare the text. Null is possible until set and equals neither value.
     */
    private String canDelete;
    private String commentContent;
    /**
     * Kept as a string; this class does no parsing or formatting of the time.
     */
    private String createTime;
    private String firstUserId;
    private String firstUserName;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(String canDelete) {
        this.canDelete = canDelete;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFirstUserId() {
        return firstUserId;
    }

    public void setFirstUserId(String firstUserId) {
        this.firstUserId = firstUserId;
    }

    public String getFirstUserName() {
        return firstUserName;
    }

    public void setFirstUserName(String firstUserName) {
        this.firstUserName = firstUserName;
    }
}
