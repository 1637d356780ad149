/*
 * Loads one order state's trades page by page, and runs the confirm, cancel and delay-receive
 * actions for the view. currentPage holds the next page to request: start resets it to 1 and bumps
 * loadGeneration, while reload requests whatever page it holds. Each list response compares the
 * generation it was sent under, so only responses to the latest restart update the view. A
 * successful order action shows a toast and calls start, refreshing from page 1. Every list
 * response, stale or not, ends with notifyWebReady.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.trade.TradeListModel;
import com.youzan.androidsdk.query.TradeListCancelOrderQuery;
import com.youzan.androidsdk.query.TradeListConfirmReceiveQuery;
import com.youzan.androidsdk.query.TradeListLaterReceiveQuery;
import com.youzan.androidsdk.query.TradeListQuery;

public class TradeListPresenter implements TradeDetailContract.TradeDetailPresenter {

    /**
     * Sent as the page size and also used to work out whether more pages remain.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Page numbers start at 1. This value only advances after a response reports more results.
     */
    private int currentPage = 1;

    /**
     * Incremented whenever paging restarts from page 1, so responses to earlier requests are ignored.
     */
    private int loadGeneration = 0;

    private final TradeDetailContract.TradeDetailView view;

    private final String orderType;

    public TradeListPresenter(TradeDetailContract.TradeDetailView view, String orderType) {
        this.view = view;
        this.orderType = orderType;
    }

    @Override
    public void start() {
        currentPage = 1;
        loadGeneration++;
        loadTrades(orderType);
    }

    @Override
    public void loadTrades(String type) {
        // Captured when the request is sent, so onSuccess can tell whether start ran again in the
        // meantime.
        final int requestGeneration = loadGeneration;
        Http
                .attach(view.getContext())
                .put("order_state", type)
                .put("page_size", PAGE_SIZE)
                .put("page_no", currentPage)
                .intercept(new RequestInterceptor(true))
                .with(new TradeListQuery() {
                    @Override
                    protected void onSuccess(@NonNull TradeListModel data) {
                        // A stale response still notifies the web side but changes neither the
                        // page counter nor the shown data.
                        if (requestGeneration != loadGeneration) {
                            view.notifyWebReady();
                            return;
                        }
                        int total = data.getTotalResults();
                        // A total of zero or less shows the empty state and resets paging to the
                        // first page.
                        if (total <= 0) {
                            view.showEmpty();
                            currentPage = 1;
                        } else {
                            // Page 1 replaces the rows and later pages append. This must be
                            // decided before currentPage is incremented below.
                            boolean isAppend = currentPage != 1;
                            // This reduces to currentPage*PAGE_SIZE < total. With total 45: page 1
                            // gives 20<45 and moves to 2, page 2 gives 40<45 and moves to 3, page
                            // 3 gives 60<45, which is false, so there are no more pages and
                            // currentPage stays at 3.
                            boolean more = (currentPage - 1 + 1) * PAGE_SIZE < total;
                            if (more) {
                                currentPage++;
                            }
                            view.showTrades(data.getTrades(), isAppend, more);
                        }
                        view.notifyWebReady();
                    }

                    @Override
                    protected void onFailure(@NonNull YouzanException error) {
                        // currentPage is left unchanged on failure, so the next reload asks for
                        // the same page again.
                        view.showError(error);
                        view.notifyWebReady();
                    }
                });
    }

    @Override
    public void reload() {
        // Always uses the order type given at construction and continues from the current page.
        loadTrades(orderType);
    }

    /**
     * Sends the trade id and shop id; on success the list restarts from page 1 so it shows the
     * changed order state.
     */
    @Override
    public void confirmReceive(String tid, String kdtId) {
        Http
                .attach(view.getContext())
                .put("tid", tid)
                .put("kdt_id", kdtId)
                .intercept(new RequestInterceptor(true))
                .with(new TradeListConfirmReceiveQuery() {
                    @Override
                    protected void onSuccess(@NonNull Boolean data) {
                        showToastById(view.getContext(), R.string.yzappsdk_order_confirm_receive_succeed);
                        TradeListPresenter.this.start();
                    }

                    @Override
                    protected void onFailure(@NonNull YouzanException error) {
                        // The server's message is preferred; the string resource is the fallback
                        // when the message is null or empty.
                        if (!TextUtils.isEmpty(error.getMessage())) {
                            showToast(view.getContext(), error.getMessage());
                        } else {
                            showToastById(view.getContext(), R.string.yzappsdk_order_confirm_receive_failed);
                        }
                    }
                });
    }

    /**
     * Same flow as confirmReceive, with the cancel query and its own messages.
     */
    @Override
    public void cancelOrder(String tid, String kdtId) {
        Http
                .attach(view.getContext())
                .put("tid", tid)
                .put("kdt_id", kdtId)
                .intercept(new RequestInterceptor(true))
                .with(new TradeListCancelOrderQuery() {
                    @Override
                    protected void onSuccess(@NonNull Boolean data) {
                        showToastById(view.getContext(), R.string.yzappsdk_order_cancel_order_succeed);
                        TradeListPresenter.this.start();
                    }

                    @Override
                    protected void onFailure(@NonNull YouzanException error) {
                        if (!TextUtils.isEmpty(error.getMessage())) {
                            showToast(view.getContext(), error.getMessage());
                        } else {
                            showToastById(view.getContext(), R.string.yzappsdk_order_cancel_order_failed);
                        }
                    }
                });
    }

    /**
     * Same flow as confirmReceive, with the delayed-receive query and its own messages.
     */
    @Override
    public void delayConfirmReceive(String tid, String kdtId) {
        Http
                .attach(view.getContext())
                .put("tid", tid)
                .put("kdt_id", kdtId)
                .intercept(new RequestInterceptor(true))
                .with(new TradeListLaterReceiveQuery() {
                    @Override
                    protected void onSuccess(@NonNull Boolean data) {
                        showToastById(view.getContext(), R.string.yzappsdk_order_delay_receive_succeed);
                        TradeListPresenter.this.start();
                    }

                    @Override
                    protected void onFailure(@NonNull YouzanException error) {
                        if (!TextUtils.isEmpty(error.getMessage())) {
                            showToast(view.getContext(), error.getMessage());
                        } else {
                            showToastById(view.getContext(), R.string.yzappsdk_order_delay_receive_failed);
                        }
                    }
                });
    }


    /**
     * Both toast helpers do nothing when the view has no context.
     */
    private void showToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }


    private void showToastById(Context context, int id) {
        if (context != null) {
            Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
        }
    }
}
