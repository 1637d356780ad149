/*
 * Request bean that adds only a lastRecordId string to the shared static token, user id and
 * version from BaseRequest.
 */
package com.android.ukelili.putongdomain.request.db;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * 浏览历史请求实体
 */
public class HistoryReq extends BaseRequest {

    private String lastRecordId;

    public String getLastRecordId() {
        return lastRecordId;
    }

    public void setLastRecordId(String lastRecordId) {
        this.lastRecordId = lastRecordId;
    }

}
