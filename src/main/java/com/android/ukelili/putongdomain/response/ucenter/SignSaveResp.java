package com.android.ukelili.putongdomain.response.ucenter;

/**
 * 修改签名请求返回结果
 */
public class SignSaveResp {
}
