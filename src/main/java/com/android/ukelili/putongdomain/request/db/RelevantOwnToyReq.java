/*
 * Request bean that holds an entry id and the id of the last own-toy item already received, both
 * as strings. It is sent with the shared static base fields.
 */
package com.android.ukelili.putongdomain.request.db;

import com.android.ukelili.putongdomain.request.BaseRequest;

// 相关晒娃列表请求 bean
public class RelevantOwnToyReq extends BaseRequest {

    private String toyId; // 条目id
    private String lastOwnToyId; // 最后一条自己晒娃id

    public String getToyId() {
        return toyId;
    }

    public void setToyId(String toyId) {
        this.toyId = toyId;
    }

    public String getLastOwnToyId() {
        return lastOwnToyId;
    }

    public void setLastOwnToyId(String lastOwnToyId) {
        this.lastOwnToyId = lastOwnToyId;
    }
}
