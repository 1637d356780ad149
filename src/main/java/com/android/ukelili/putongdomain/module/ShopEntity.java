/*
 * Holds one purchase channel as five text fields with plain getters and setters and no checks.
 */
package com.android.ukelili.putongdomain.module;

/**
 * 图鉴详情里的购买渠道：店名、说明、价格（带小数点的文本）和两个链接。
 */
public class ShopEntity {
    private String shopName;
    private String desc;
    /**
     * Text rather than a number, so callers parse it themselves; nothing here rejects a malformed
     * value.
     */
    private String price;
    /**
     * Two separate links are kept, and this class does not choose between appUrl and webUrl.
     */
    private String appUrl;
    private String webUrl;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
