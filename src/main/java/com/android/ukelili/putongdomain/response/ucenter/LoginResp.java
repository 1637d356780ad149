/*
 * Signed-in user returned by the login call: id, token, name and head photo, all plain strings.
 */
package com.android.ukelili.putongdomain.response.ucenter;

/**
 * 登录用户：用户id、token、昵称和头像。
 */
public class LoginResp {
    private String userId;
    /**
     * Token issued at login, stored as received.
     */
    private String token;
    private String userName;
    private String headPhoto;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }
}
