/*
 * Describes one toy in a user's cabinet as plain properties: the record's own id, its owner, the
 * linked toy and information ids, what the toy is and where it came from, its price, its photos,
 * when it was created and whether it was shared. Every field is a String or a List of strings,
 * null until set, and returned unchanged; nothing here validates or converts any of them.
 */
package com.android.ukelili.putongdomain.response.ucenter.cabinet;

import java.util.List;

/**
 * 玩具柜里一件玩具的详情；toyId、informationId为"0"时没有对应的图鉴或资讯。
 */
public class CabinetDetailResp {
    private String ownToyId;
    private String userId;
    /**
     * A caller that tests for the "0" case has to compare with equals, because these ids are
     * strings; null is a separate case that this class leaves as it is.
     */
    private String toyId;
    private String informationId;
    private String toyName;
    private String toyFactory;
    private String toyShop;
    /**
     * Price and currency are two independent strings; nothing here parses the price or checks it
     * against moneyType.
     */
    private String toyPrice;
    private String moneyType;
    /**
     * photoCount is text that is set on its own; nothing ties it to the size of photoContent or
     * original, so the two can disagree.
     */
    private String photoCount;
    private String createTime;
    /**
     * The share flag is a string, not a boolean, so callers compare it as text.
     */
    private String hasShare;
    /**
     * photoContent and original are two separate lists, and both setters keep the caller's list
     * rather than a copy.
     */
    private List<String> photoContent;
    private List<String> original;

    public String getOwnToyId() {
        return ownToyId;
    }

    public void setOwnToyId(String ownToyId) {
        this.ownToyId = ownToyId;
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

    public String getToyFactory() {
        return toyFactory;
    }

    public void setToyFactory(String toyFactory) {
        this.toyFactory = toyFactory;
    }

    public String getToyShop() {
        return toyShop;
    }

    public void setToyShop(String toyShop) {
        this.toyShop = toyShop;
    }

    public String getToyPrice() {
        return toyPrice;
    }

    public void setToyPrice(String toyPrice) {
        this.toyPrice = toyPrice;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public String getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(String photoCount) {
        this.photoCount = photoCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getHasShare() {
        return hasShare;
    }

    public void setHasShare(String hasShare) {
        this.hasShare = hasShare;
    }

    public List<String> getPhotoContent() {
        return photoContent;
    }

    public void setPhotoContent(List<String> photoContent) {
        this.photoContent = photoContent;
    }

    public List<String> getOriginal() {
        return original;
    }

    public void setOriginal(List<String> original) {
        this.original = original;
    }
}
