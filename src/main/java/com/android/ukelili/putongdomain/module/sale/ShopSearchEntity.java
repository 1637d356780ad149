/*
 * Holds one shop search result as four text fields with plain accessors and no logic.
 */
package com.android.ukelili.putongdomain.module.sale;

/**
 * 商城搜索结果的一项，url是商品页。
 */
public class ShopSearchEntity {
    private String title;
    /**
     * Price is text, so callers parse it before comparing or sorting.
     */
    private String price;
    /**
     * A single image reference, the first one, not a list.
     */
    private String firstPhoto;
    private String url;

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

    public String getFirstPhoto() {
        return firstPhoto;
    }

    public void setFirstPhoto(String firstPhoto) {
        this.firstPhoto = firstPhoto;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
