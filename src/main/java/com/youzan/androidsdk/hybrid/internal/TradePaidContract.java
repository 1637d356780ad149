/*
 * Contracts for the payment result screen. The view receives a TradePaidModel or an error, the
 * presenter fetches data for an order number, and ButtonListener receives taps from
 * PaidButtonGroup.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.model.trade.TradePaidModel;

public interface TradePaidContract {

    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_4 = 4;
    int CODE_5 = 5;
    int CODE_6 = 6;
    int CODE_35 = 35;
    int CODE_40 = 40;
    int CODE_50 = 50;
    int CODE_99 = 99;
    int CODE_100 = 100;

    interface TradePaidView extends UploadCallback {
        void showData(TradePaidModel tradePaidModel);
        void showError(Exception error);
    }

    interface TradePaidPresenter extends Cancelable {
        void fetchData();
        void setOrderNo(String orderNo);
    }

    /**
     * Coupon and detail callbacks receive the URL that PaidButtonGroup reads from the stored paid
     * model.
     */
    interface ButtonListener {
        void onCouponUrlClick(String url);
        void onDetailUrlClick(String url);
        void onShareClick();
        void onCloseClick();
    }
}
