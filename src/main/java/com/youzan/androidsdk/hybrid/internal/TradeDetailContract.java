/*
 * Shared constants plus the view and presenter interfaces for the order list. It holds the tab
 * keys, the order status strings and the action names that TradeDetailAdapter matches against
 * server actions. It also declares the presenter calls that TradeDetailActionHandler makes once a
 * dialog is confirmed.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.model.trade.TradeDetailModel;

import java.util.List;

public interface TradeDetailContract {

    int PAGE_SIZE = 20;

    int TYPE_DEFAULT = 1;

    String TAB_ALL = "all";
    String TAB_TO_PAY = "topay";
    String TAB_TO_SEND = "tosend";
    String TAB_SEND = "send";
    String TAB_TO_GROUP = "totuan";
    String TAB_SIGN = "sign";

    String STATUS_ALL = "ALL";
    String STATUS_WAIT_BUYER_PAY = "WAIT_BUYER_PAY";
    String STATUS_WAIT_SELLER_SEND_GOODS = "WAIT_SELLER_SEND_GOODS";
    String STATUS_WAIT_BUYER_CONFIRM_GOODS = "WAIT_BUYER_CONFIRM_GOODS";
    String STATUS_TRADE_SUCCESS = "TRADE_SUCCESS";

    String ACTION_CONFIRM_RECEIVE = "confirm_receive";
    String ACTION_DELAY_CONFIRM_RECEIVE = "delay_confirm_receive";
    String ACTION_CANCEL_ORDER = "cancel_order";
    /**
     * Unlike the other action constants, TradeDetailAdapter compares this value with a button's
     * tool title rather than its action name.
     */
    String ACTION_GO_PAY = "去支付";

    interface TradeDetailView extends UploadCallback {
        void showLoading();

        void showError(Exception error);

        void showOrders(List<TradeDetailModel> models, boolean hasMore, boolean refresh);
    }

    interface TradeDetailPresenter extends Cancelable {
        void refresh();

        void changeStatus(String status);

        void confirmReceive(String orderNo, String kdtId);

        void delayConfirmReceive(String orderNo, String kdtId);

        void cancelOrder(String orderNo, String kdtId);
    }
}
