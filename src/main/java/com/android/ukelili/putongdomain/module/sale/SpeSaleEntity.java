/*
 * Holds one special-sale item as six text fields with plain getters and setters. Nothing is
 * checked or derived, and SaleSearchEntity reuses it unchanged by extending it.
 */
package com.android.ukelili.putongdomain.module.sale;

/**
 * 特惠商品：商品id、图片、标题、价格、时间和淘宝链接。
 */
public class SpeSaleEntity {
    private String goodsId;
    private String firstPhoto;
    private String title;
    /**
     * Price is text, so callers parse it before doing arithmetic.
     */
    private String price;
    /**
     * Time is text, and no format is enforced here.
     */
    private String time;
    /**
     * A single outbound link kept as text and stored without checks.
     */
    private String taobaoUrl;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getFirstPhoto() {
        return firstPhoto;
    }

    public void setFirstPhoto(String firstPhoto) {
        this.firstPhoto = firstPhoto;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTaobaoUrl() {
        return taobaoUrl;
    }

    public void setTaobaoUrl(String taobaoUrl) {
        this.taobaoUrl = taobaoUrl;
    }
}
