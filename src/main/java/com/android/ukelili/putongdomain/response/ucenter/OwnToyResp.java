/*
 * Response carrying ownToyId and photoContent as two strings, added to whatever BaseResponse
 * carries; values are stored and returned unchanged, null included.
 */
package com.android.ukelili.putongdomain.response.ucenter;

import com.android.ukelili.putongdomain.response.BaseResponse;

public class OwnToyResp extends BaseResponse {

    private String ownToyId;
    private String photoContent;

    public String getOwnToyId() {
        return ownToyId;
    }

    public void setOwnToyId(String ownToyId) {
        this.ownToyId = ownToyId;
    }

    public String getPhotoContent() {
        return photoContent;
    }

    public void setPhotoContent(String photoContent) {
        this.photoContent = photoContent;
    }

}
