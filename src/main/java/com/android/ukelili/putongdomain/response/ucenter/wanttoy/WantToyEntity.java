/*
 * Holds one record of five string properties (informationId, toyId, createTime, wantToyId and
 * photoUrl) behind plain getters and setters, with no checks.
 */
package com.android.ukelili.putongdomain.response.ucenter.wanttoy;

public class WantToyEntity {
    public String getInformationId() {
        return informationId;
    }

    public void setInformationId(String informationId) {
        this.informationId = informationId;
    }

    public String getToyId() {
        return toyId;
    }

    public void setToyId(String toyId) {
        this.toyId = toyId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getWantToyId() {
        return wantToyId;
    }

    public void setWantToyId(String wantToyId) {
        this.wantToyId = wantToyId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * Every field is text, createTime included, and each setter stores its argument as given, null
     * included, with no parsing.
     */
    private String informationId;
    private String toyId;
    private  String createTime;
    private String wantToyId;
    private String photoUrl;
}
