/*
 * Bean of two address strings for one picture. Both are null until set, and neither is checked or
 * derived from the other.
 */
package com.android.ukelili.putongdomain.module;

/**
 * 图鉴详情的图片：缩略图地址和原图地址。
 */
public class DbPhotos {
    private String path;
    private String original;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }
}
