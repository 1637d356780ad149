/*
 * Holds a toy record's editable details as plain strings plus a list of photo entries, each read
 * and written through a matching getter and setter with no checks or conversion. Every field
 * starts null and stays null until its setter is called. Nothing here validates, trims or parses
 * values, so toyPrice and moneyType stay as text and any numeric handling belongs to the caller.
 */
package com.android.ukelili.putongdomain.response.ucenter.cabinet;

import java.util.List;

public class CabinetInfoForEditResp {
	/**
	 * relateToyName and toyName are separate fields, and neither setter touches the other, so
	 * setting one leaves the other as it was.
	 */
	private String relateToyName;
    private String toyId;
    private String ownToyId;
    private String toyName;
    private String toyFactory;
    private String toyShop;
    private String toyPrice;
    private String moneyType;

    /**
     * This list is null until setPhotoContent is called, so callers iterating it need a null check
     * first.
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
     * The given list reference is stored as is, so later changes made through the caller's list or
     * through getPhotoContent show up here.
     */
    public void setPhotoContent(List<String> photoContent) {
        this.photoContent = photoContent;
    }

}
