/*
 * Adds one visibility state string to the BaseRequest fields; the setter stores any value, null
 * included, without checks.
 */
package com.android.ukelili.putongdomain.request.ucenter;

import com.android.ukelili.putongdomain.request.BaseRequest;

public class BillSwitchReq extends BaseRequest {
    private String visibilityState;

    public String getVisibilityState() {
        return visibilityState;
    }

    public void setVisibilityState(String visibilityState) {
        this.visibilityState = visibilityState;
    }
}
