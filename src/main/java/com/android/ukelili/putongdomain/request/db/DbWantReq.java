/*
 * Request bean that adds only a toyId string to the shared static token, user id and version from
 * BaseRequest.
 */
package com.android.ukelili.putongdomain.request.db;

import com.android.ukelili.putongdomain.request.BaseRequest;

// 加入心愿单请求bean
public class DbWantReq extends BaseRequest {

    private String toyId; // 所改玩具的id

    public String getToyId() {
        return toyId;
    }

    public void setToyId(String toyId) {
        this.toyId = toyId;
    }

}
