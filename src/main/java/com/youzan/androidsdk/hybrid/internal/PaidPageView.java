/*
 * Wraps a PaidMainView, inflated from a layout, and exposes it through the Page and YouzanClient
 * interfaces. load2 only stores the url and order number. loadUrl then passes the stored order
 * number to the inner view rather than its own argument, so load2 has to run first. Title, reload,
 * sharing, token sync and the page router all pass straight to the inner view, while back
 * navigation and file results are always declined.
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
import com.youzan.androidsdk.hybrid.business.paid.main.PaidMainView;
import com.youzan.androidsdk.ui.YouzanClient;

public class PaidPageView extends FrameLayout implements Page, YouzanClient {

    private PaidMainView paidMainView;
    private String orderNo;
    private String url;

    public PaidPageView(@NonNull Context context) {
        this(context, null);
    }

    public PaidPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context){
        // Inflating with attachToRoot true adds the layout's children to this frame, which the
        // findViewById lookup below relies on.
        LayoutInflater.from(context).inflate(R.layout.yzappsdk_frame_paid, this, true);
        setBackgroundColor(getResources().getColor(R.color.yzappsdk_window_bg));
        // The cast assumes the inflated layout holds a PaidMainView under this id; every
        // delegating method below uses this field.
        paidMainView = (PaidMainView)findViewById(R.id.paid_main_view);
    }

    /**
     * Only records the values. Nothing is shown until loadUrl hands the stored order number to the
     * inner view.
     */
    public void load2(final String url, final String orderNo){
        this.url = url;
        this.orderNo = orderNo;
    }

    @Override
    public int getPageType() {
        return 19;
    }

    @Override
    public boolean pageGoBack() {
        // Returning false means this page never consumes a back press itself.
        return false;
    }

    @Override
    public boolean pageCanGoBack() {
        return false;
    }

    @Override
    public void sharePage() {
        paidMainView.sharePage();
    }

    @Override
    public boolean receiveFile(int requestCode, Intent dataIntent) {
        return false;
    }

    @Override
    public void loadUrl(final String url) {
        // The url argument is not used here; the inner view loads by the order number stored in
        // load2, which is null if load2 was never called.
        paidMainView.load(orderNo);
    }

    @Override
    public String getTitle() {
        return paidMainView.getTitle();
    }

    @Override
    public String getUrl() {
        // Returns the url stored by load2, not one passed to loadUrl.
        return url;
    }

    @Override
    public void reload() {
        paidMainView.reload();
    }

    @Override
    public void sync(YouzanToken token) {
        paidMainView.sync(token);
    }

    public void subscribe(Event event) {
    }

    @Override
    public void setPageRouter(PageRouter pageRouter) {
        paidMainView.setPageRouter(pageRouter);
    }

    @Override
    public PageRouter getPageRouter() {
        return paidMainView.getPageRouter();
    }
}
