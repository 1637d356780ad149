/*
 * Plain response bean for one toy on a bill, holding each value as a String with a getter and
 * setter. No field is validated or converted, so price and state arrive exactly as they were set.
 * Any parsing of the price into a number is left to the caller.
 */
package com.android.ukelili.putongdomain.module;

/**
 * 账单玩具
 */
public class BillToyResp {
    private String billToyId;   // 账单玩具id
    private String state;   // 状态
    private String toyBuyMethod;  // 玩具购买方式
    private String queue;    // 待售队列
    /**
     * Kept as text, so a value such as "12.50" is passed through without rounding or reformatting.
     */
    private String toyPrice;  // 玩具价格
    private String toyShop; // 玩具店
    private String photoContent;  // 图片

    public String getBillToyId() {
        return billToyId;
    }

    public void setBillToyId(String billToyId) {
        this.billToyId = billToyId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getToyBuyMethod() {
        return toyBuyMethod;
    }

    public void setToyBuyMethod(String toyBuyMethod) {
        this.toyBuyMethod = toyBuyMethod;
    }

    /**
     * Returns the queue value unchanged; this class gives it no meaning beyond storage.
     */
    public String getQueue() {
        return queue;
    }

    public void setQueue(String queue) {
        this.queue = queue;
    }

    public String getToyPrice() {
        return toyPrice;
    }

    public void setToyPrice(String toyPrice) {
        this.toyPrice = toyPrice;
    }

    public String getToyShop() {
        return toyShop;
    }

    public void setToyShop(String toyShop) {
        this.toyShop = toyShop;
    }

    public String getPhotoContent() {
        return photoContent;
    }

    public void setPhotoContent(String photoContent) {
        this.photoContent = photoContent;
    }
}
