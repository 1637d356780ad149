/*
 * Mutable bean of two strings for the version-reminder setting, read and written through getters
 * and setters. Both stay null until set, so readers must allow for null.
 */
package com.android.ukelili.putongdomain.module;

/**
 * 版本提醒配置：用户选择不再提示的时间（毫秒数的文本）和当时提示的版本名，存在本地。
 */
public class APKVersionConfig {
    private String isRemind;
    private String versionName;

    public String getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(String isRemind) {
        this.isRemind = isRemind;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
