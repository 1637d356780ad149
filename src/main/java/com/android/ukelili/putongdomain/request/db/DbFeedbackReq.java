/*
 * Request bean for a feedback submission on one entry. It holds the entry id, the feedback type,
 * the content and a contact value as strings, on top of the shared static base fields. Nothing
 * here checks that any of them is set.
 */
package com.android.ukelili.putongdomain.request.db;

import com.android.ukelili.putongdomain.request.BaseRequest;

// 提交反馈请求bean
public class DbFeedbackReq extends BaseRequest {

    private String toyId; // 条目id
    private String feedbackType; // 反馈类型
    private String supplement; // 反馈内容
    /**
     * Nothing here requires a contact value, so when it is never set it stays null.
     */
    private String contact; // 联系方式

    public String getToyId() {
        return toyId;
    }

    public void setToyId(String toyId) {
        this.toyId = toyId;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getSupplement() {
        return supplement;
    }

    public void setSupplement(String supplement) {
        this.supplement = supplement;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

}
