/*
 * Carries a top-tip title together with two album id strings, each with its own getter and setter.
 */
package com.android.ukelili.putongdomain.module;

public class PtDbTopTip {
    private String ablumId;
    private String topTipTitle;
    /**
     * This field is separate from ablumId: setting one leaves the other unchanged. Callers must
     * read the field that their source actually fills.
     */
    private String albumId;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAblumId() {
        return ablumId;
    }

    public void setAblumId(String ablumId) {
        this.ablumId = ablumId;
    }

    public String getTopTipTitle() {
        return topTipTitle;
    }

    public void setTopTipTitle(String topTipTitle) {
        this.topTipTitle = topTipTitle;
    }
}
