/*
 * Loads the payment result for one order and hands it to the view. setOrderNo must run before
 * start, because start fetches only when the order number is non-empty. fetchData sends the order
 * number through Http with a loading interceptor. On success it shows the data and on failure the
 * error, and in both cases it then hides the loading indicator.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.trade.TradePaidModel;
import com.youzan.androidsdk.query.TradePaidQuery;

public class TradePaidPresenterImpl implements TradePaidContract.TradePaidPresenter {

    private final TradePaidContract.TradePaidView view;

    private String orderNo;

    public TradePaidPresenterImpl(TradePaidContract.TradePaidView view) {
        this.view = view;
    }

    @Override
    public void start() {
        if (!TextUtils.isEmpty(orderNo)) {
            fetchData();
        }
    }

    @Override
    public void fetchData() {
        // fetchData does not check orderNo itself, so calling it directly can send an empty or
        // null order number.
        Http.attach(view.getContext())
                .put("order_no", orderNo)
                .intercept(new LoadingInterceptor(true))
                .with(new TradePaidQuery() {
                    @Override
                    protected void onSuccess(@NonNull TradePaidModel data) {
                        // The data is shown before the loading indicator is hidden, and the
                        // failure path keeps the same order.
                        view.showData(data);
                        view.hideLoading();
                    }

                    @Override
                    protected void onFailure(@NonNull YouzanException error) {
                        view.showError(error);

                        view.hideLoading();
                    }
                });
    }

    @Override
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
