/*
 * Request bean that adds only a toyId string to the shared static token, user id and version from
 * BaseRequest.
 */
package com.android.ukelili.putongdomain.request.db;

import com.android.ukelili.putongdomain.request.BaseRequest;

// 玩具详情请求 bean
public class DbDetailReq extends BaseRequest {

    private String toyId; // 玩具条目id

    public String getToyId() {
        return toyId;
    }

    public void setToyId(String toyId) {
        this.toyId = toyId;
    }
}
