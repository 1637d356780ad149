/*
 * Latest release info: a version name string and the address of its installer package.
 */
package com.android.ukelili.putongdomain.response.ucenter;

/**
 * 最新版本：版本名和安装包地址。
 */
public class CheckVersion {
    /**
     * Version as text. Compare it part by part, because as plain strings "1.10" sorts before
     * "1.9".
     */
    private String version;
    private String apkPath;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }
}
