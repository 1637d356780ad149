/*
 * One tab of the order list: a frame holding a load-more list, whose rows come from an adapter
 * backed by an action handler and a presenter. The tab title is stored as this view's tag and
 * mapped to an API order state for the presenter. load starts from the first page, and reaching
 * the list's end calls reload for the next page. The presenter reports back through showEmpty,
 * showTrades and showError, which set the list's footer state. The page router is forwarded to the
 * action handler so row actions can navigate.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.trade.TradeDetailModel;

import java.util.List;

public class TradeListPageView2 extends FrameLayout implements AdapterView.OnItemClickListener, TradeDetailContract.TradeDetailView, Page, LoadMoreListView2.OnLoadMoreListener {
    /**
     * All           -- ALL
     * To pay        -- WAIT_BUYER_PAY
     * To send       -- WAIT_SELLER_SEND_GOODS
     * Sent          -- WAIT_BUYER_CONFIRM_GOODS
     * Finished      -- TRADE_SUCCESS
     */
    private final LoadMoreListView2 listView;
    private final TradeDetailAdapter adapter;
    private final TradeDetailActionHandler tradeListStore;
    private final TradeDetailContract.TradeDetailPresenter presenter;

    private PageRouter pageRouter;

    public TradeListPageView2(Context context, String orderType) {
        super(context);
        setTag(orderType);
        listView = new LoadMoreListView2(context);
        // Construction order follows the dependencies: the presenter needs this view, the handler
        // needs the presenter, and the adapter needs the handler.
        presenter = new TradeListPresenter(this, toApiOrderType(orderType));
        tradeListStore = new TradeDetailActionHandler(context, presenter);
        adapter = new TradeDetailAdapter(tradeListStore);
        initLayouts(context);
    }

    /**
     * Matches by exact equality with localized string resources, so the title must be one of those
     * strings. A null or unknown title falls back to ALL.
     */
    private String toApiOrderType(String title) {
        String orderType = "ALL";
        if (getResources().getString(R.string.yzappsdk_trade_list_all).equals(title)) {
            orderType = "ALL";
        } else if (getResources().getString(R.string.yzappsdk_trade_list_to_pay).equals(title)) {
            orderType = "WAIT_BUYER_PAY";
        } else if (getResources().getString(R.string.yzappsdk_trade_list_to_send).equals(title)) {
            orderType = "WAIT_SELLER_SEND_GOODS";
        } else if (getResources().getString(R.string.yzappsdk_trade_list_send).equals(title)) {
            orderType = "WAIT_BUYER_CONFIRM_GOODS";
        } else if (getResources().getString(R.string.yzappsdk_trade_list_finished).equals(title)) {
            orderType = "TRADE_SUCCESS";
        } else {
            orderType = "ALL";
        }
        return orderType;
    }

    private void initLayouts(Context context) {
        // The same 10dp gap is used as top padding and as divider height. Turning off
        // clipToPadding lets rows scroll through the padded area.
        int gap = UiUtils.DimenUtil.dp2px(10.0F);
        listView.setPadding(0, gap, 0, 0);
        listView.setClipToPadding(false);
        listView.setCustomEmptyView(R.layout.yzappsdk_layout_trade_list_empty);
        listView.setLoadingDesc(context.getResources().getString(R.string.yzappsdk_trade_list_loading));
        listView.setNoMoreDesc(context.getResources().getString(R.string.yzappsdk_trade_list_no_more));
        listView.setLoadMoreDesc(context.getResources().getString(R.string.yzappsdk_trade_list_load_more));
        listView.setLoadFailedDesc(context.getResources().getString(R.string.yzappsdk_trade_list_load_failed));
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(gap);
        // The list starts in state 1. The presenter callbacks below later set it to 0, 2, 3 or 4.
        listView.setState(1);
        listView.setAdapter(adapter);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onLoadMore() {
        // reload requests the presenter's currentPage, which was already advanced after the
        // previous page reported more results.
        presenter.reload();
    }

    @Override
    public void notifyWebReady() {
        JsBridge.instance.send("webReady");
    }

    public void load() {
        presenter.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item, for example from a position the adapter has no data for, opens nothing.
        TradeDetailModel item = (TradeDetailModel) adapter.getItem(position);
        if (item != null) {
            MemberCardOpener.open(view.getContext(), item.getBuyerDetailUrl(), getPageRouter());
        }
    }

    @Override
    public void showEmpty() {
        // Passing null clears the rows before the list switches to its empty state.
        adapter.setData(null);
        listView.setState(0);
    }

    @Override
    public void showTrades(List<TradeDetailModel> data, boolean isAppend, boolean more) {
        if (isAppend) {
            adapter.appendData(data);
        } else {
            adapter.setData(data);
        }
        // State 4 is set when the presenter reports more pages, and 2 when the last page has
        // arrived.
        listView.setState(more ? 4 : 2);
    }

    @Override
    public void showError(Exception error) {
        listView.setState(3);
        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Reports whether the inner list can scroll in the given direction.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        // listView is final but is still null if this override runs before the constructor assigns
        // it, so null is checked first.
        return listView != null && listView.canScrollVertically(direction);
    }

    @Override
    public void setPageRouter(PageRouter router) {
        pageRouter = router;
        // Forwarded so row actions handled by the store navigate through the same router as item
        // clicks.
        tradeListStore.setPageRouter(router);
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }
}
