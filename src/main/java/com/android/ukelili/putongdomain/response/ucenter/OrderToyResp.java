/*
 * Response for one order toy, carrying the same five string fields as OrderToyEntity on top of
 * whatever BaseResponse carries; setters store values as given and getters return them unchanged.
 */
package com.android.ukelili.putongdomain.response.ucenter;

import com.android.ukelili.putongdomain.response.BaseResponse;

public class OrderToyResp extends BaseResponse {

    /**
     * These names and types match OrderToyEntity and a subset of OrderToyDetailResp, so moving
     * data between them is a plain field-by-field copy.
     */
    private String orderToyId;

    private String photoContent;

    private String toyName;

    private String toyFactory;

    private String ratio_day ;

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

    public String getRatio_day() {
        return ratio_day;
    }

    public void setRatio_day(String ratio_day) {
        this.ratio_day = ratio_day;
    }
}
