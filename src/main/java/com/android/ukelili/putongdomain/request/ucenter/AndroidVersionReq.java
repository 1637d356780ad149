/*
 * Keeps a channel and a version name in static fields, so all callers share one pair of values.
 */
package com.android.ukelili.putongdomain.request.ucenter;

public class AndroidVersionReq {

    /**
     * Instances hold no copy of their own, so each set replaces the value for every reader.
     */
    private static String channel;
    private static String versionName;

    public static String getVersionName() {
        return versionName;
    }

    public static void setVersionName(String versionName) {
        AndroidVersionReq.versionName = versionName;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String channel) {
        AndroidVersionReq.channel = channel;
    }
}
