/*
 * Holds an ordered toy's values for editing as fourteen string fields with plain getters and
 * setters. The deposit and the replenishment each have their own currency field, so one order can
 * carry two amounts in different currencies. Nothing here converts between them or adds them into
 * totalPrice. All values start null and are returned exactly as stored.
 */
package com.android.ukelili.putongdomain.response.ucenter.ordertoy;

public class OrderToyReadyEditResp {
    private String orderToyId;
    private String userId;
    private String toyId;
    private String photoContent;
    private String toyName;//产品名称
    private String toyFactory;//生产厂家
    /**
     * orderDeposit is not checked against depositMoenyType, so an amount can be set with no
     * currency or the other way round.
     */
    private String orderDeposit;//订金
    private String depositMoenyType;//订金货币
    /**
     * replenishmentTime is stored as given with no format enforced, so the reader must know the
     * format the writer used.
     */
    private String replenishmentTime;//补款时间
    private String replenishment;//补款金额
    private String replenishmentMoenyType;//补款货币
    private String locationVersion;//平台版本
    /**
     * orderShop, like locationVersion, is kept as an unchecked string with no allowed set of
     * values defined here.
     */
    private String orderShop;
    /**
     * totalPrice is set on its own and is not computed from orderDeposit or replenishment; if
     * those change, totalPrice must be set again to stay in step.
     */
    private String totalPrice;

    /**
     * The toyId and userId accessors come ahead of orderToyId, unlike the field order, but each
     * pair still touches only its own field.
     */
    public String getToyId() {
        return toyId;
    }

    public void setToyId(String toyId) {
        this.toyId = toyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public String getOrderToyId() {
        return orderToyId;
    }

    public void setOrderToyId(String orderToyId) {
        this.orderToyId = orderToyId;
    }

    public String getPhotoContent() {
        return photoContent;
    }

    public void setPhotoContent(String photoContent) {
        this.photoContent = photoContent;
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

    public String getOrderDeposit() {
        return orderDeposit;
    }

    public void setOrderDeposit(String orderDeposit) {
        this.orderDeposit = orderDeposit;
    }

    public String getDepositMoenyType() {
        return depositMoenyType;
    }

    public void setDepositMoenyType(String depositMoenyType) {
        this.depositMoenyType = depositMoenyType;
    }

    public String getReplenishmentTime() {
        return replenishmentTime;
    }

    public void setReplenishmentTime(String replenishmentTime) {
        this.replenishmentTime = replenishmentTime;
    }

    public String getReplenishment() {
        return replenishment;
    }

    public void setReplenishment(String replenishment) {
        this.replenishment = replenishment;
    }

    public String getReplenishmentMoenyType() {
        return replenishmentMoenyType;
    }

    public void setReplenishmentMoenyType(String replenishmentMoenyType) {
        this.replenishmentMoenyType = replenishmentMoenyType;
    }

    public String getLocationVersion() {
        return locationVersion;
    }

    public void setLocationVersion(String locationVersion) {
        this.locationVersion = locationVersion;
    }


    public String getOrderShop() {
        return orderShop;
    }

    public void setOrderShop(String orderShop) {
        this.orderShop = orderShop;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

}
