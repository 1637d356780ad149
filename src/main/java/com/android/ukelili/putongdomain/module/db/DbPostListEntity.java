/*
 * Holds one edit record as six text fields with plain getters and setters, no checks and no
 * derived values; unset fields read as null.
 */
package com.android.ukelili.putongdomain.module.db;

/**
 * 图鉴的编辑记录：编辑人、时间、修改说明和玩具id。
 */
public class DbPostListEntity {
    private String userId;
    private String userName;
    private String headPhoto;
    /**
     * Spelled modfiy in the field and in both accessor names, so code that refers to it must use
     * that spelling.
     */
    private String modfiyStr;
    /**
     * Time is plain text, and no format is enforced here.
     */
    private String time;
    private String toyId;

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

    public String getModfiyStr() {
        return modfiyStr;
    }

    public void setModfiyStr(String modfiyStr) {
        this.modfiyStr = modfiyStr;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getToyId() {
        return toyId;
    }

    public void setToyId(String toyId) {
        this.toyId = toyId;
    }
}
