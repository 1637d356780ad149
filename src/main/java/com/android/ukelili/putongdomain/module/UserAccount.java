/*
 * Wraps the LoginResp of the logged-in user. The setter stores the reference and the getter
 * returns that same object, which is null until set.
 */
package com.android.ukelili.putongdomain.module;

import com.android.ukelili.putongdomain.response.ucenter.LoginResp;

/**
 * 登录用户bean
 */
public class UserAccount  {
    private LoginResp loginResp;

    public LoginResp getLoginResp() {
        return loginResp;
    }

    public void setLoginResp(LoginResp loginResp) {
        this.loginResp = loginResp;
    }
}
