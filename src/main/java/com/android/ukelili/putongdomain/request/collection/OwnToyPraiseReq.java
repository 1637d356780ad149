/*
 * Request bean that adds only an ownToyId string to the shared static token, user id and version
 * from BaseRequest.
 */
package com.android.ukelili.putongdomain.request.collection;

import com.android.ukelili.putongdomain.request.BaseRequest;

public class OwnToyPraiseReq extends BaseRequest {

    private String ownToyId;

    public String getOwnToyId() {
        return ownToyId;
    }

    public void setOwnToyId(String ownToyId) {
        this.ownToyId = ownToyId;
    }
}
