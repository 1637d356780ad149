/*
 * Wraps version-check data and adds two shortcut getters for its download path and version string.
 */
package com.android.ukelili.putongdomain.response.ucenter;

public class CheckUpdate {
    
    private CheckVersion data;

    public CheckVersion getData() {
        return data;
    }

    public void setData(CheckVersion data) {
        this.data = data;
    }
    
    /**
     * Dereferences data directly, so it throws NullPointerException if setData was never called or
     * was given null.
     */
    public String getUrl(){
        return data.getApkPath();
    }
    public String getVersionName(){
        return data.getVersion();
    }

}
