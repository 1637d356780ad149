/*
 * Decides, for each navigation in the trade-list WebView, whether to route it elsewhere or load it
 * in place. The wrapped client decides first, then a one-shot skip flag can let one navigation
 * load in place. Otherwise the router may intercept the url outright, or route it when there is no
 * match, the match has a target, or the page cannot load in place. The request overload for API 24
 * and above checks UrlFilter before interception, while the string overload intercepts every url
 * first.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.youzan.androidsdk.basic.web.plugin.WebClientWrapper;

public class TradeListWebClient extends WebClientWrapper implements Page {

    private PageRouter pageRouter;
    /**
     * Set by skipNextOverride, and cleared by the next navigation that gets past the wrapped
     * client.
     */
    private boolean skipNextOverride = false;

    public TradeListWebClient(Context context) {
        super(context);
    }

    // The next navigation is loaded in this WebView without routing.
    public void skipNextOverride() {
        skipNextOverride = true;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        boolean handled = super.shouldOverrideUrlLoading(view, request);
        if (handled) {
            return true;
        }
        // Returning false lets the WebView load this url itself; the flag covers only this one
        // navigation.
        if (skipNextOverride) {
            skipNextOverride = false;
            return false;
        } else {
            Uri uri = request.getUrl();
            if (UrlFilter.shouldHandle(uri)) {
                String url = uri.toString();
                if (getPageRouter().interceptUrl(url)) {
                    return true;
                }

                UrlMatchInfo urlMatchInfo = getPageRouter().match(url);
                // Routing returns true, which stops the WebView's own load. A match without a
                // target loads in place when the router allows it.
                if (urlMatchInfo == null || urlMatchInfo.getTarget() != null || !getPageRouter().canLoadInPlace()) {
                    getPageRouter().route(view.getContext(), url, urlMatchInfo);
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = super.shouldOverrideUrlLoading(view, url);
        if (handled) {
            return true;
        }

        if (skipNextOverride) {
            skipNextOverride = false;
            return false;
        } else {
            // Unlike the request overload, interception runs here for every url, before UrlFilter.
            if (getPageRouter().interceptUrl(url)) {
                return true;
            }

            Uri uri = Uri.parse(url);
            if (UrlFilter.shouldHandle(uri)) {
                UrlMatchInfo urlMatchInfo = getPageRouter().match(url);
                if (urlMatchInfo == null || urlMatchInfo.getTarget() != null || !getPageRouter().canLoadInPlace()) {
                    getPageRouter().route(view.getContext(), url, urlMatchInfo);
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void setPageRouter(PageRouter router) {
        // Must be set before any navigation reaches the routing branches, which call getPageRouter
        // without a null check.
        this.pageRouter = router;
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }
}
