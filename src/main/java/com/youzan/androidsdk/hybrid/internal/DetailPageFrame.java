/*
 * Frames the goods detail page. It inflates a layout holding a DetailMainView and forwards the
 * Page and YouzanClient calls to that view. switchToWeb replaces the view with a WebPageView,
 * after which the same calls go to the web view. The switchedToWeb flag decides which view gets
 * each call, and once it is set nothing in this class clears it. setSource stores the url and
 * alias: the alias is used for loads in detail mode and the url is what getUrl returns.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.youzan.androidsdk.YouzanLog;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.business.detail.main.DetailMainView;
import com.youzan.androidsdk.ui.YouzanClient;

public class DetailPageFrame extends FrameLayout implements Page, YouzanClient {
    public DetailPageFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailPageFrame(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The inflated layout is attached to this frame, and the detail view is given a reference back
     * to it so that it can ask for a switch.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.yzappsdk_frame_detail, this, true);
        setBackgroundColor(getResources().getColor(R.color.yzappsdk_window_bg));
        detailView = (DetailMainView) findViewById(R.id.detail_main_view);
        detailView.setDetailFrame(this);
    }

    /**
     * webView is null until switchToWeb runs, and detailView becomes null after it; switchedToWeb
     * records which of the two is live.
     */
    private WebPageView webView;
    private DetailMainView detailView;
    private String mAlias;
    private boolean switchedToWeb = false;
    private String url;

    public void setSource(String url, String alias) {
        this.url = url;
        mAlias = alias;
    }

    @Override
    public int getPageType() {
        // The page type is a fixed value that does not change after switching to the web view.
        return 17;
    }

    @Override
    public boolean pageGoBack() {
        return false;
    }

    @Override
    public boolean pageCanGoBack() {
        return false;
    }

    @Override
    public void sharePage() {
        if (!switchedToWeb) {
            detailView.sharePage();
        } else {
            webView.sharePage();
        }
    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        if (!switchedToWeb) {
            return detailView.receiveFile(requestCode, data);
        } else {
            return webView.receiveFile(requestCode, data);
        }
    }

    @Override
    public void loadUrl(String url) {
        if (!switchedToWeb) {
            // In detail mode the URL passed in is loaded together with the alias stored by
            // setSource.
            detailView.loadUrlWithAlias(url, mAlias);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public String getTitle() {
        if (!switchedToWeb) {
            return detailView.getTitle();
        } else {
            return webView.getTitle();
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void sync(YouzanToken token) {
        if (!switchedToWeb) {
            detailView.sync(token);
        } else {
            webView.sync(token);
        }
    }

    @Override
    public void reload() {
        if (!switchedToWeb) {
            detailView.reload();
        } else {
            webView.reload();
        }
    }

    public void subscribe(Event event) {

    }

    /**
     * If the context is null, the method logs and returns, and the frame stays in detail mode.
     */
    public void switchToWeb(String url) {
        Context context = getContext();
        if (context == null) {
            YouzanLog.e("context has been released in reloadByWeb, url:" + url);
            return;
        }
        webView = new WebPageView(context);
        webView.init();
        // getPageRouter is called while switchedToWeb is still false, so the router is read from
        // the detail view. This call must come before detailView is cleared and the flag is set.
        webView.setPageRouter(getPageRouter());
        removeView(detailView);
        detailView = null;
        addView(webView);
        switchedToWeb = true;
        // An empty url still completes the switch, but the web view is left unloaded and an error
        // is logged.
        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url);
        else {
            YouzanLog.e("reloadByWeb, url should not be empty");
        }
    }

    @Override
    public void setPageRouter(PageRouter pageRouter) {
        if (!switchedToWeb) {
            detailView.setPageRouter(pageRouter);
        } else {
            webView.setPageRouter(pageRouter);
        }
    }

    @Override
    public PageRouter getPageRouter() {
        if (!switchedToWeb) {
            return detailView.getPageRouter();
        } else {
            return webView.getPageRouter();
        }
    }
}
