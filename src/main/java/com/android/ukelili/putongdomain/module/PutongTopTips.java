/*
 * Pairs an album id, spelled ablumId, with a top-tip title. Both are plain strings that stay null
 * until their setters run.
 */
package com.android.ukelili.putongdomain.module;

public class PutongTopTips {
    private String ablumId;
    private String topTipTitle;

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
