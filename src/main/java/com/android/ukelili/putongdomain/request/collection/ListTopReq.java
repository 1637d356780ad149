/*
 * Request bean that adds only a nowId string to the shared static token, user id and version from
 * BaseRequest.
 */
package com.android.ukelili.putongdomain.request.collection;

import com.android.ukelili.putongdomain.request.BaseRequest;

// 最热收藏列表请求bean
public class ListTopReq extends BaseRequest {

    private String nowId;

    public String getNowId() {
        return nowId;
    }

    public void setNowId(String nowId) {
        this.nowId = nowId;
    }
}
