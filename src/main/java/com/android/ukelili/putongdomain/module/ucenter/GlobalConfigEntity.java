/*
 * Pairs a channel name with an address as two text fields, one pair per object, with plain
 * accessors and no lookup logic.
 */
package com.android.ukelili.putongdomain.module.ucenter;

/**
 * 各渠道的应用市场地址。
 */
public class GlobalConfigEntity {
    private String channel;
    private String url;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
