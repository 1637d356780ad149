/*
 * Holds one message as eleven text fields with plain getters and setters and no behaviour. The
 * sender is described by userId, userName and headPhoto. The thing the message points at is the
 * pair mainbodyType and mainbodyId, with commentId naming a comment within it. Nothing here checks
 * that the fields agree with one another or with type, so a reader must treat any of them as
 * possibly null.
 */
package com.android.ukelili.putongdomain.module;

/**
 * 一条消息：类型、发送人、内容、所属主体（资讯/自有玩具/专题）和评论id。
 */
public class NewMessageEntity {
    private String messageId;
    /**
     * Free text; this class defines no set of allowed values for it.
     */
    private String type;
    private String userId;
    private String userName;
    private String headPhoto;
    private String content;
    private String createTime;
    private String messagePhoto;
    /**
     * Only meaningful together with mainbodyId, since the id alone does not say which kind of item
     * it names.
     */
    private String mainbodyType;
    private String mainbodyId;
    private String commentId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMessagePhoto() {
        return messagePhoto;
    }

    public void setMessagePhoto(String messagePhoto) {
        this.messagePhoto = messagePhoto;
    }

    public String getMainbodyType() {
        return mainbodyType;
    }

    public void setMainbodyType(String mainbodyType) {
        this.mainbodyType = mainbodyType;
    }

    public String getMainbodyId() {
        return mainbodyId;
    }

    public void setMainbodyId(String mainbodyId) {
        this.mainbodyId = mainbodyId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
