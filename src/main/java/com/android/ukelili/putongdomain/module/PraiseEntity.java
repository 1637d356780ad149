/*
 * Holds one praising user as two text fields. Both are Strings, so the Serializable instance
 * serializes directly, and unset fields read as null.
 */
package com.android.ukelili.putongdomain.module;

import java.io.Serializable;

/**
 * 点赞的用户。
 */
public class PraiseEntity implements Serializable {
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
