package com.android.ukelili.putongdomain.response.ucenter;

/**
 * 修改头像请求返回结果
 */
public class PortraitResp {
}
