/*
 * Carries a single state string behind a getter and setter; it is null until set.
 */
package com.android.ukelili.putongdomain.response.ucenter;

/**
 * 上报设备后的返回，saniState为"no"时新浪授权已失效。
 */
public class UpTokenResp {
    private String saniState;

    public String getSaniState() {
        return saniState;
    }

    public void setSaniState(String saniState) {
        this.saniState = saniState;
    }
}
