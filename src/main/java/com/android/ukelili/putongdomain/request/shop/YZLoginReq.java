/*
 * Request bean that adds only an updateToken string to the shared static token, user id and
 * version from BaseRequest.
 */
package com.android.ukelili.putongdomain.request.shop;

import com.android.ukelili.putongdomain.request.BaseRequest;

public class YZLoginReq extends BaseRequest {

    private String updateToken; // 更新token

    public String getUpdateToken() {
        return updateToken;
    }

    public void setUpdateToken(String updateToken) {
        this.updateToken = updateToken;
    }

}
