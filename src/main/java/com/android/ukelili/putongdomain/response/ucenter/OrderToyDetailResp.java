/*
 * Response describing one order toy in detail, adding eleven string fields to whatever
 * BaseResponse carries. Each setter stores its value as given, null included, and each getter
 * returns it unchanged. No field is computed from another, and setters may be called in any order.
 */
package com.android.ukelili.putongdomain.response.ucenter;

import com.android.ukelili.putongdomain.response.BaseResponse;

public class OrderToyDetailResp extends BaseResponse {

    /**
     * orderToyId, photoContent, toyName, toyFactory and ratio_day share their names and String
     * type with OrderToyResp, so values move between the two one field at a time with no
     * conversion.
     */
    private String orderToyId;
    private String userId;
    private String photoContent;
    private String toyName ;

    private String toyFactory ;
    /**
     * createTime is kept as a string; no date format is checked or parsed here.
     */
    private String createTime ;
    /**
     * isMine is a string rather than a boolean, and any text, null included, is accepted.
     */
    private String isMine ;
    private String ratio_day ;
    /**
     * smallPhoto is stored apart from photoContent, and neither is derived from the other.
     */
    private String smallPhoto;
    private String orderStr ;
    private String replenStr ;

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
