/*
 * Holds one system message as seven text fields with plain getters and setters and no logic; unset
 * fields read as null.
 */
package com.android.ukelili.putongdomain.module.ucenter.message;

/**
 * 系统消息：标题、内容、图片和点击后去的主体。
 */
public class SysMessageEntity {
    private String messageId;
    private String messageTitle;
    private String content;
    /**
     * Creation time as text, with no format enforced.
     */
    private String createTime;
    private String messagePhoto;
    /**
     * Spelled mainBodyType with a capital B, unlike mainbodyId beside it and unlike mainbodyType
     * in NewMessageEntity. The accessors follow the same casing, getMainBodyType and
     * setMainBodyType.
     */
    private String mainBodyType;
    /**
     * Read together with mainBodyType to find the target item; neither alone is enough.
     */
    private String mainbodyId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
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

    public String getMainBodyType() {
        return mainBodyType;
    }

    public void setMainBodyType(String mainBodyType) {
        this.mainBodyType = mainBodyType;
    }

    public String getMainbodyId() {
        return mainbodyId;
    }

    public void setMainbodyId(String mainbodyId) {
        this.mainbodyId = mainbodyId;
    }
}
