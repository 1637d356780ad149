/*
 * Holds one history record as eight text fields with plain getters and setters. No field is
 * derived from another and none is checked, so each reads as null until set.
 */
package com.android.ukelili.putongdomain.module.db;

/**
 * 图鉴编辑历史的一条记录。
 */
public class HistoryEntity {
    /**
     * Identifies this record itself, separate from toyId, which names the item the record belongs
     * to.
     */
    private String recordId;
    private String userId;
    private String userName;
    private String headPhoto;
    /**
     * Named context, not content; the accessors are getContext and setContext.
     */
    private String context;
    private String createTime;
    /**
     * A single image reference as text. Only the first photo is carried here, not a list.
     */
    private String firstPhoto;
    private String toyId;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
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

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFirstPhoto() {
        return firstPhoto;
    }

    public void setFirstPhoto(String firstPhoto) {
        this.firstPhoto = firstPhoto;
    }

    public String getToyId() {
        return toyId;
    }

    public void setToyId(String toyId) {
        this.toyId = toyId;
    }
}
