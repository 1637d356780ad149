/*
 * Supplies the pages of the order-list pager, building a TradeListPageView2 for each position from
 * its title and giving it the adapter's router.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.view.View;

public class TradeListPagerAdapter extends BasePagerAdapter implements Page {

    /**
     * Always five pages, however many titles were passed in.
     */
    private static final int PAGE_COUNT = 5;

    private PageRouter pageRouter;

    public TradeListPagerAdapter(Context context, String... titles) {
        super(titles);
    }

    @Override
    public int getPageCount() {
        return PAGE_COUNT;
    }

    @Override
    public View createPageView(Context context, int position) {
        TradeListPageView2 tradeListView = new TradeListPageView2(context, (String) getPageTitle(position));
        // The router is read only at creation, so it must be set before pages are built; later
        // setPageRouter calls do not reach existing pages.
        tradeListView.setPageRouter(getPageRouter());
        return tradeListView;
    }

    @Override
    public void setPageRouter(PageRouter router) {
        pageRouter = router;
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }
}
