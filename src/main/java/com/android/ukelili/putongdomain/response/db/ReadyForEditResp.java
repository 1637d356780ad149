/*
 * Carries a toy's editable attributes as plain string fields plus a list of photo strings, each
 * with a getter and setter that store and return values without checks or conversion. Every value,
 * including price and release date, is text, so any numeric or date handling falls to the caller.
 */
package com.android.ukelili.putongdomain.response.db;

import java.util.List;

/**
 * All fields start null, so a getter returns null for any field whose setter was never called.
 */
public class ReadyForEditResp {
    /**
     * bigTypeName and childType are separate strings; nothing here ties a child type to its big
     * type.
     */
    private String bigTypeName;
    private String childType;
    private String toyName;//玩具名称
    private String toyCharacter;//玩具角色
    private String toyOrigin;//玩具来源
    private String toyDesc;//玩具描述
    private String toyCompany;//玩具公司
    private String toyPrototype;//玩具原型
    /**
     * Stored as free text; this class neither parses nor enforces any date format.
     */
    private String releaseDate;//发售日期
    /**
     * Held as a string with no currency attached, so "1200" and "1,200" are both accepted as is;
     * moneyType carries the currency, so read the two together.
     */
    private String price;//价格
    private String moneyType;//日元、人民币等；
    private String material;
    /**
     * dimensions and scale are free text; nothing here checks their units or form.
     */
    private String dimensions;//尺寸
    private String scale;//比例
    private String serial;//系列
    /**
     * Holds photo references as plain strings; the getter returns the stored list itself, so edits
     * made through it change this object.
     */
    private List<String> photoContent;

    public String getBigTypeName() {
        return bigTypeName;
    }

    public void setBigTypeName(String bigTypeName) {
        this.bigTypeName = bigTypeName;
    }

    public String getChildType() {
        return childType;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public String getToyName() {
        return toyName;
    }

    public void setToyName(String toyName) {
        this.toyName = toyName;
    }

    public String getToyCharacter() {
        return toyCharacter;
    }

    public void setToyCharacter(String toyCharacter) {
        this.toyCharacter = toyCharacter;
    }

    public String getToyOrigin() {
        return toyOrigin;
    }

    public void setToyOrigin(String toyOrigin) {
        this.toyOrigin = toyOrigin;
    }

    public String getToyDesc() {
        return toyDesc;
    }

    public void setToyDesc(String toyDesc) {
        this.toyDesc = toyDesc;
    }

    public String getToyCompany() {
        return toyCompany;
    }

    public void setToyCompany(String toyCompany) {
        this.toyCompany = toyCompany;
    }

    public String getToyPrototype() {
        return toyPrototype;
    }

    public void setToyPrototype(String toyPrototype) {
        this.toyPrototype = toyPrototype;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getDimensions() {
        return dimensions;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public List<String> getPhotoContent() {
        return photoContent;
    }

    public void setPhotoContent(List<String> photoContent) {
        this.photoContent = photoContent;
    }
}
