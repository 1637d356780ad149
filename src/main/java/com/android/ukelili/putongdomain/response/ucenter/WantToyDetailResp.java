/*
 * Describes one wanted toy as plain string properties: its own id, the owning user, the linked toy
 * and information ids, and the toy's name, photo, price, release date, company and creation time.
 * Each field is null until set and is returned exactly as stored.
 */
package com.android.ukelili.putongdomain.response.ucenter;

/**
 * 想要的玩具详情。
 */
public class WantToyDetailResp {
    /**
     * All four ids are strings, so comparing them needs equals rather than ==, and nothing here
     * checks that any of them is present or numeric.
     */
    private String wantToyId;
    private String userId;
    private String toyId;
    private String informationId;
    private String toyName;
    private String photoUrl;
    /**
     * Price and release date are kept as text; a caller that sorts by them or calculates with them
     * must parse them itself and handle null.
     */
    private String price;
    private String releaseDate;
    private String toyCompany;
    private String createTime;

    public String getWantToyId() {
        return wantToyId;
    }

    public void setWantToyId(String wantToyId) {
        this.wantToyId = wantToyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToyId() {
        return toyId;
    }

    public void setToyId(String toyId) {
        this.toyId = toyId;
    }

    public String getInformationId() {
        return informationId;
    }

    public void setInformationId(String informationId) {
        this.informationId = informationId;
    }

    public String getToyName() {
        return toyName;
    }

    public void setToyName(String toyName) {
        this.toyName = toyName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getToyCompany() {
        return toyCompany;
    }

    public void setToyCompany(String toyCompany) {
        this.toyCompany = toyCompany;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
