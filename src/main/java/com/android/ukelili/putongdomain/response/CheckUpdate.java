/*
 * Response wrapping one CheckVersion; getUrl and getVersionName read through it.
 */
package com.android.ukelili.putongdomain.response;

import com.android.ukelili.putongdomain.response.ucenter.CheckVersion;

public class CheckUpdate extends BaseResponse {

    private CheckVersion data ;

    public CheckVersion getData() {
        return data;
    }

    public void setData(CheckVersion data) {
        this.data = data;
    }

    /**
     * Both this and getVersionName need setData called with non-null data first, or they throw
     * NullPointerException.
     */
    public String getUrl() {
        return data.getApkPath();
    }

    public String getVersionName() {
        return data.getVersion();
    }
}
