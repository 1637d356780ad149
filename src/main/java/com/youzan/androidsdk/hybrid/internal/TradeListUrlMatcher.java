/*
 * Matches order-list urls: "v2/orders/" followed by one of six list names, then a query string or
 * the end of the url.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.Nullable;

import java.util.regex.Pattern;

public class TradeListUrlMatcher extends UrlMatcher {

    private static final Pattern ORDER_URL_PATTERN = Pattern.compile("v2/orders/(all|totuan|tosend|topay|send|sign)(\\?|$)");
    @Nullable
    @Override
    public Pattern[] getUrlPatterns() {
        return new Pattern[]{ORDER_URL_PATTERN};
    }
}
