/*
 * Hosts the order list as a page. It inflates a layout holding TradeListMainView and passes
 * loading, token sync, reload, title and page-router calls on to it. setLoadParams stores a URL
 * and an order state. getUrl returns the stored URL, but loadUrl forwards its own argument with
 * the stored order state, so setLoadParams must run before loadUrl for the state to apply. Back
 * navigation, sharing, file results and events are not handled here.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.business.tradelist.main.TradeListMainView;
import com.youzan.androidsdk.ui.YouzanClient;

public class TradeListPageView extends FrameLayout implements Page, YouzanClient {

    private TradeListMainView mainView;

    private String url;
    private String orderState;

    public TradeListPageView(@NonNull Context context) {
        this(context, null);
    }

    public TradeListPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.yzappsdk_frame_trade_list, this, true);

        setBackgroundColor(getResources().getColor(R.color.yzappsdk_window_bg));

        // The cast requires the inflated layout to hold a TradeListMainView under this id; every
        // delegating method depends on it.
        mainView = (TradeListMainView) findViewById(R.id.tradelist_main_view);
    }

    public void setLoadParams(String url, String orderState) {
        this.url = url;
        this.orderState = orderState;
    }

    @Override
    public int getPageType() {
        return 20;
    }

    @Override
    public boolean pageGoBack() {
        // Returns false, so this page never consumes a back press.
        return false;
    }

    @Override
    public boolean pageCanGoBack() {
        return false;
    }

    @Override
    public void sharePage() {

    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        // Returns false, so no file result is treated as handled.
        return false;
    }

    @Override
    public void loadUrl(String url) {
        // Uses the argument rather than the stored url field, which getUrl keeps returning.
        mainView.showOrderState(url, orderState);
    }

    @Override
    public String getTitle() {
        return mainView.getTitle();
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public void sync(YouzanToken token) {
        mainView.sync(token);
    }

    @Override
    public void reload() {
        mainView.reload();
    }

    public void subscribe(Event event) {

    }

    @Override
    public void setPageRouter(PageRouter router) {
        // The router is stored on mainView, so getPageRouter returns whatever was last set there.
        mainView.setPageRouter(router);
    }

    @Override
    public PageRouter getPageRouter() {
        return mainView.getPageRouter();
    }
}
