/*
 * Keeps the token, user id and version for every request in static fields, so all instances and
 * subclasses share one copy of each value. buildBaseParams sets all three at once, clearBaseParams
 * resets them to null, and the single setters change one value at a time. A request read before
 * buildBaseParams runs, or after clearBaseParams, sees null for all three.
 */
package com.android.ukelili.putongdomain.request;

/**
 * 基类,任何请求发送包含请求基类
 */
public class BaseRequest {

    // 基础请求命令字段

    public static final String TOKEN = "token"; // 用户的认证key

    public static final String USERID = "userId"; // 用户iD
    public static final String PUTONGVERSION = "putongVersion"; // 用户版本

    /**
     * Static, so a change made through any request or through the static setters is seen by every
     * other request at once.
     */
    public static String token;
    public static String userId;
    public static String putongVersion;

    /**
     * 设置基础参数
     * 
     * @param mToken
     * @param mUserId
     * @param mPutongVersion
     */
    public static void buildBaseParams(String mToken, String mUserId, String mPutongVersion) {
        token = mToken;
        userId = mUserId;
        putongVersion = mPutongVersion;
    }

    /**
     * Nulls all three together, so later requests carry no token, user id or version until
     * buildBaseParams or the setters fill them again.
     */
    public static void clearBaseParams() {
        token = null;
        userId = null;
        putongVersion = null;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        BaseRequest.token = token;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        BaseRequest.userId = userId;
    }

    public static String getPutongVersion() {
        return putongVersion;
    }

    public static void setPutongVersion(String putongVersion) {
        BaseRequest.putongVersion = putongVersion;
    }

}
