/*
 * Dialog that shows a coupon title built from the paid model's fission extension count. Its go
 * button opens that extension's URL through MemberCardOpener, using the stored page router.
 * onCreateContentView inflates the layout and onViewCreated wires the close and go buttons.
 * setData writes to titleView, so it relies on the view having been created first, and the go
 * handler reads tradePaidModel, so setData must run before a tap.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.trade.TradePaidModel;

public class PaidCouponDialog extends BaseDialog implements Page {

    private TextView titleView;

    private TradePaidModel tradePaidModel;

    private PageRouter pageRouter;

    public PaidCouponDialog(Context context) {
        super(context);
    }

    @Override
    protected View onCreateContentView(Context context, ViewGroup container) {
        return LayoutInflater.from(context).inflate(R.layout.yzappsdk_layout_paid_coupon, container, false);
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        titleView = (TextView) view.findViewById(R.id.paid_coupon_title);
        view.findViewById(R.id.paid_coupon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.paid_coupon_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no fission extension, the tap only dismisses the dialog and opens nothing.
                if (tradePaidModel.getFissionExt() != null) {
                    MemberCardOpener.open(v.getContext(), tradePaidModel.getFissionExt().getUrl(), getPageRouter());
                }
                dismiss();
            }
        });
    }

    public void setData(@NonNull TradePaidModel data) {
        tradePaidModel = data;
        // Without a fission extension, the title keeps the text it already had.
        if (tradePaidModel.getFissionExt() != null) {
            titleView.setText(getContext().getResources().getString(R.string.yzappsdk_trade_paid_coupon_title,
                    data.getFissionExt().getNum()));
        }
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
