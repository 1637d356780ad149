/*
 * Holds one recommended owned toy as an id plus a photo string. Both are stored as given and stay
 * null until set.
 */
package com.android.ukelili.putongdomain.module;

public class RecommendModule {
    private String ownToyId;
    private String ownToyPhoto;

    public String getOwnToyId() {
        return ownToyId;
    }

    public void setOwnToyId(String ownToyId) {
        this.ownToyId = ownToyId;
    }

    public String getOwnToyPhoto() {
        return ownToyPhoto;
    }

    public void setOwnToyPhoto(String ownToyPhoto) {
        this.ownToyPhoto = ownToyPhoto;
    }
}
