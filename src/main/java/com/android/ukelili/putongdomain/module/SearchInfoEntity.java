/*
 * Holds the descriptive record for a toy in search results: its identity, catalog details, pricing
 * and a picture, each kept as an independent string. Every accessor stores or returns the value
 * unchanged, with no parsing or checks. Any number or date inside must be converted by the caller,
 * and null passes through as given.
 */
package com.android.ukelili.putongdomain.module;

/**
 * There is no equals or hashCode override, so two results with the same toyId are still different
 * objects in a list or a HashSet.
 */
public class SearchInfoEntity {
    /**
     * 公仔id
     */
    private String toyId;
    /**
     * 分类
     */
    private String classification;
    /**
     * 公仔名称
     */
    private String toyName;
    /**
     * 公仔角色
     */
    private String toyCharacter;
    /**
     * 公仔来源
     */
    private String toyOrigin;
    /**
     *公仔厂商
     */
    private String toyCompany;
    /**
     * 材质
     */
    private String material;
    /**
     * 比例
     */
    private String scale;
    /**
     * 尺寸
     */
    private String dimensions;
    /**
     * 发售日期
     */
    private String releaseDate;
    /**
     * 定价
     */
    private String price;
    /**
     * 币种
     */
    private String moneyType;
    /**
     * 配图
     */
    private String photo;
    /**
     * This field is set and read separately from toyId, and nothing in this class ties the two
     * values together.
     */
    private String informationId;

    public String getToyId() {
        return toyId;
    }

    public void setToyId(String toyId) {
        this.toyId = toyId;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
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

    public String getToyCompany() {
        return toyCompany;
    }

    public void setToyCompany(String toyCompany) {
        this.toyCompany = toyCompany;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    /**
     * Scale and dimensions are separate free-text fields, and nothing here derives one from the
     * other.
     */
    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getDimensions() {
        return dimensions;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    /**
     * Returns the release date exactly as stored. No date type or format is enforced, so sorting
     * these strings compares characters, not dates.
     */
    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    /**
     * Returns the price text alone, with no currency attached. The currency comes only from
     * getMoneyType, so a display needs both values.
     */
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

    /**
     * The photo is one string, returned as stored. This class does not split or validate it.
     */
    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getInformationId() {
        return informationId;
    }

    public void setInformationId(String informationId) {
        this.informationId = informationId;
    }
}
