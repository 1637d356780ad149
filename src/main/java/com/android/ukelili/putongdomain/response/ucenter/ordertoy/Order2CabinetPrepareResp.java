/*
 * Holds the same string fields and photo list as CabinetInfoForEditResp, each with a plain getter
 * and setter that store and return values unchanged. Every value starts null. Prices and currency
 * stay as text, so converting or formatting them is up to the code that reads this object.
 */
package com.android.ukelili.putongdomain.response.ucenter.ordertoy;

import java.util.List;

public class Order2CabinetPrepareResp {

    private String relateToyName;//基于名称
    private String toyId;//玩具ID
    private String ownToyId;//基于Id
    private String toyName;//玩具名称
    private String toyFactory;//厂家
    private String toyShop;//售卖平台
    /**
     * toyPrice and moneyType are independent strings; nothing here ties them together, so setting
     * a price leaves the currency as it was.
     */
    private String toyPrice;//玩具价格
    private String moneyType;//货币种类

    /**
     * This list is null until setPhotoContent is called, and it is kept by reference rather than
     * copied.
     */
    private List<String> photoContent;

    public String getRelateToyName() {
        return relateToyName;
    }

    public void setRelateToyName(String relateToyName) {
        this.relateToyName = relateToyName;
    }

    public String getToyId() {
        return toyId;
    }

    public void setToyId(String toyId) {
        this.toyId = toyId;
    }

    public String getOwnToyId() {
        return ownToyId;
    }

    public void setOwnToyId(String ownToyId) {
        this.ownToyId = ownToyId;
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

    public List<String> getPhotoContent() {
        return photoContent;
    }

    /**
     * Stores the caller's list itself, so mutations through either side are visible to both.
     */
    public void setPhotoContent(List<String> photoContent) {
        this.photoContent = photoContent;
    }

}
