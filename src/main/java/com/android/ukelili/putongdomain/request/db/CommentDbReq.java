/*
 * Carries every attribute of one submitted toy entry as a plain string, next to the shared static
 * base fields. Nothing here validates or converts a value: the date, price, size and scale stay as
 * text. Any field never set stays null. Each getter and setter only reads or writes its matching
 * field.
 */
package com.android.ukelili.putongdomain.request.db;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * 提交玩具条目请求实体
 */
public class CommentDbReq extends BaseRequest {

    private String toyId; // 玩具id
    /**
     * bigTypeName and childType are separate strings, and nothing here ties a child type to its
     * parent kind.
     */
    private String bigTypeName; // 种类
    private String childType; // 细分类型
    private String toyName; // 玩具名称
    private String toyCharacter; // 角色
    private String toyOrigin; // 出处
    private String toyDesc; // 详细描述
    private String toyCompany; // 厂商
    private String toyPrototype; // 原型
    /**
     * A free string with no date format enforced, so it is sent exactly as set.
     */
    private String releaseDate; // 发售日期
    /**
     * Held as text rather than a number so the value passes through unchanged. It is meant to be
     * read with moneyType, though neither field is checked against the other.
     */
    private String price; // 参考价格
    private String moneyType; // 价格货币类型
    private String material; // 材质
    /**
     * dimensions and scale are both plain strings, so units or ratio notation are whatever the
     * caller puts in.
     */
    private String dimensions; // 尺寸
    private String scale; // 比例
    private String serial; // 系列
    /**
     * Kept as one string, so any photo data must already be in text form before it is set.
     */
    private String photoContent; // 图片内容

    public String getToyId() {
        return toyId;
    }

    public void setToyId(String toyId) {
        this.toyId = toyId;
    }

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

    public String getPhotoContent() {
        return photoContent;
    }

    public void setPhotoContent(String photoContent) {
        this.photoContent = photoContent;
    }

}
