/*
 * Bean of a contributor's user id and head photo string, both null until set through the setters.
 */
package com.android.ukelili.putongdomain.module;

/**
 * 图鉴条目的贡献者。
 */
public class DbContributor {
    private String userId;
    private String headPhoto;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }
}
