/*
 * Describes one ordered toy in detail as seventeen string fields, each read and set through a
 * plain accessor pair. Every value, including the flag isMine, the count dayCount and times such
 * as createTime, is held as text, so parsing, comparing or formatting happens in the code that
 * reads this object. Fields start null until set. Unlike the cabinet responses, photoContent here
 * is a single string rather than a list.
 */
package com.android.ukelili.putongdomain.response.ucenter.ordertoy;

public class OrderToyDetailResp {

    private String orderToyId;//订玩具id
    private String replenStr;//补款信息
    private String userId;//用户id
    private String photoContent;//玩具图片
    private String toyId;//玩具id
    private String toyName;//玩具名称
    /**
     * ratio_day keeps its underscore in the getter and setter names, so under JavaBeans naming the
     * property is ratio_day rather than a camel-case form; renaming the field or its accessors
     * changes that name.
     */
    private String ratio_day;//日和人民币比例
    private String toyFactory;//玩具厂家
    /**
     * orderStr and replenStr are independent strings, and setting either one does not update the
     * other or totalPrice.
     */
    private String orderStr;//订玩具付款信息
    private String state;//状态
    private String totalPrice;//总价
    private String editTime;//编辑时间
    private String informationId;
    /**
     * informationId and dayCount carry no unit or format rule here; whatever string the setter
     * receives is returned unchanged.
     */
    private String dayCount;
    private String createTime;//创建时间
    /**
     * isMine is a String, not a boolean, so callers must compare its text rather than test it
     * directly; a null value means it was never set.
     */
    private String isMine;//是否是我的
    private String smallPhoto;//小的头像

    /**
     * The accessors are grouped in a different order from the field declarations, but each pair
     * still reads or writes only the field of the same name.
     */
    public String getToyId() {
        return toyId;
    }

    public void setToyId(String toyId) {
        this.toyId = toyId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getEditTime() {
        return editTime;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public String getInformationId() {
        return informationId;
    }

    public void setInformationId(String informationId) {
        this.informationId = informationId;
    }

    public String getDayCount() {
        return dayCount;
    }

    public void setDayCount(String dayCount) {
        this.dayCount = dayCount;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIsMine() {
        return isMine;
    }

    public void setIsMine(String isMine) {
        this.isMine = isMine;
    }

    public String getRatio_day() {
        return ratio_day;
    }

    public void setRatio_day(String ratio_day) {
        this.ratio_day = ratio_day;
    }

    public String getSmallPhoto() {
        return smallPhoto;
    }

    public void setSmallPhoto(String smallPhoto) {
        this.smallPhoto = smallPhoto;
    }

    public String getOrderStr() {
        return orderStr;
    }

    public void setOrderStr(String orderStr) {
        this.orderStr = orderStr;
    }

    public String getReplenStr() {
        return replenStr;
    }

    public void setReplenStr(String replenStr) {
        this.replenStr = replenStr;
    }

}
