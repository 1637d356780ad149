/*
 * Response carrying wantToyId and photoUrl as two strings, added to whatever BaseResponse carries;
 * setters store values as given, null included, and getters return them unchanged.
 */
package com.android.ukelili.putongdomain.response.ucenter;

import com.android.ukelili.putongdomain.response.BaseResponse;

public class WantToyResp extends BaseResponse {

    private String wantToyId;
    private String photoUrl;

    public String getWantToyId() {
        return wantToyId;
    }

    public void setWantToyId(String wantToyId) {
        this.wantToyId = wantToyId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

}
