/*
 * Handles order actions raised from TradeListItemView rows: confirm receipt, cancel, delay
 * receipt, open a web view and check all goods. The three order actions each inflate a custom
 * dialog, show it and then narrow its window. Confirming in a dialog calls the matching presenter
 * method with the order number and kdtId. Web actions go through MemberCardOpener with the router
 * given to setPageRouter. Dialogs use the constructor's context, while web actions use the
 * caller's or the clicked view's context.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.trade.TradeDetailModel;

public class TradeDetailActionHandler implements TradeListItemView.TradeActionListener, Page {

    /**
     * Fixed dialog width in dp, converted to pixels each time a dialog is shown.
     */
    private static final float DIALOG_WIDTH_DP = 315F;

    private Context mContext;
    private TradeDetailContract.TradeDetailPresenter presenter;

    private PageRouter pageRouter;

    public TradeDetailActionHandler(Context context, TradeDetailContract.TradeDetailPresenter presenter) {
        mContext = context;
        this.presenter = presenter;
    }

    /**
     * Replaces only the width and keeps the window's current height. A dialog with no window is
     * left unchanged.
     */
    private void adjustDialogWidth(AlertDialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        ViewGroup.LayoutParams attributes = window.getAttributes();
        window.setLayout(CommonUtils.DimenUtil.dpToPx(DIALOG_WIDTH_DP), attributes.height);
    }

    @Override
    public void onConfirmReceive(View view, final TradeDetailModel data) {
        // The view is inflated without a parent because the AlertDialog hosts it, so layout params
        // on the XML root are not applied.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.yzappsdk_dialog_confirm_receive, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setView(rootView)
                .create();
        rootView.findViewById(R.id.dialog_positive_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first. With a null model, nothing is sent to the presenter.
                dialog.dismiss();
                if (data != null) {
                    presenter.confirmReceive(data.getOrderNo(), data.getKdtId());
                }
            }
        });
        rootView.findViewById(R.id.dialog_negative_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The width is adjusted after show(), so adjustDialogWidth reads the height of the shown
        // dialog's window.
        dialog.show();

        adjustDialogWidth(dialog);
    }

    @Override
    public void onCancelOrder(View view, final TradeDetailModel data) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.yzappsdk_dialog_cancel_order, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setView(rootView)
                .create();
        rootView.findViewById(R.id.dialog_positive_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // As with confirm receipt, a null model still shows the dialog, but confirming it
                // sends nothing.
                if (data != null) {
                    presenter.cancelOrder(data.getOrderNo(), data.getKdtId());
                }
            }
        });
        rootView.findViewById(R.id.dialog_negative_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

        adjustDialogWidth(dialog);
    }

    @Override
    public void onDelayConfirmReceive(View view, final TradeDetailModel data) {
        // A null model shows no dialog at all, unlike confirm and cancel, which still show theirs.
        if (data == null) {
            return;
        }

        // When later receipt is allowed, only an informational dialog with a single dismiss button
        // appears and the presenter is not called. Otherwise a confirm dialog asks before calling
        // delayConfirmReceive.
        if (data.getIsAllowLaterReceive()) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.yzappsdk_dialog_delay_receive_remind, null);
            final AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setCancelable(true)
                    .setView(rootView)
                    .create();
            rootView.findViewById(R.id.dialog_iknow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();

            adjustDialogWidth(dialog);
        } else {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.yzappsdk_dialog_delay_receive, null);
            final AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setCancelable(true)
                    .setView(rootView)
                    .create();
            rootView.findViewById(R.id.dialog_positive_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // data is non-null here because of the early return at the top.
                    presenter.delayConfirmReceive(data.getOrderNo(), data.getKdtId());
                }
            });
            rootView.findViewById(R.id.dialog_negative_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();

            adjustDialogWidth(dialog);
        }
    }

    @Override
    public void onOpenWebView(Context context, String url) {
        MemberCardOpener.open(context, url, getPageRouter());
    }

    @Override
    public void onCheckAll(View view, TradeDetailModel data) {
        // Opens the order's buyer detail URL; data must not be null here.
        MemberCardOpener.open(view.getContext(), data.getBuyerDetailUrl(), getPageRouter());
    }

    @Override
    public void setPageRouter(PageRouter router) {
        this.pageRouter = router;
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }
}
