/*
 * Vertical white panel that shows a payment outcome: a status icon and label, the paid amount, the
 * payment method, an optional member-card entry and dividers. Construction inflates the layout and
 * caches the child views. setData then uses TradeStatusUtil to pick one of three layouts: waiting,
 * succeeded or, for everything else, failed. The waiting layout's link calls the listener given to
 * setListener. The page router set through the Page interface is passed on when the member card is
 * opened.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.trade.TradePaidModel;

public class PaidSummaryView extends LinearLayout implements Page {

    private ImageView statusIcon;
    private TextView costView;
    private TextView statusLabel;
    private TextView paymentMethodView;
    private TextView paymentMethodLabel;
    private TextView suggestionView;
    private TradePaidContract.ButtonListener listener;
    private View couponCheckButton;
    private View dividingAbove;
    private View dividingBelow;
    private View couponLayout;
    private View paymentMethodLayout;
    private PageRouter pageRouter;

    public PaidSummaryView(Context context) {
        super(context);
        init(context);
    }

    public PaidSummaryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PaidSummaryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * The background and orientation are set before inflating so the inflated rows stack
     * vertically on white.
     */
    private void init(Context context) {
        initBackground(context);
        initViews(context);
    }

    private void initBackground(Context context) {
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOrientation(VERTICAL);
    }

    private void initViews(Context context) {
        // This inflate attaches the layout to this view, so the lookups below find the children;
        // each must exist in the layout or the later setters fail.
        inflate(context, R.layout.yzappsdk_layout_paid_summary, this);
        statusIcon = (ImageView) findViewById(R.id.yzappsdk_paid_summary_status_icon);
        statusLabel = (TextView) findViewById(R.id.yzappsdk_paid_summary_status_label);
        costView = (TextView) findViewById(R.id.yzappsdk_paid_cost);
        suggestionView = (TextView) findViewById(R.id.yzappsdk_paid_summary_status_suggestion);
        paymentMethodView = (TextView) findViewById(R.id.yzappsdk_paid_summary_payment_method);
        paymentMethodLabel = (TextView) findViewById(R.id.yzappsdk_payment_method_label);
        couponCheckButton = findViewById(R.id.yzappsdk_paid_summary_coupon_card_check_button);
        couponLayout = findViewById(R.id.yzappsdk_layout_check_coupon);
        dividingAbove = findViewById(R.id.yzappsdk_dividing_above);
        dividingBelow = findViewById(R.id.yzappsdk_dividing_below);
        paymentMethodLayout = findViewById(R.id.yzappsdk_layout_payment_method);
    }

    /**
     * Waiting is checked before success, so a model matching both shows the waiting layout;
     * anything matching neither falls to the failed layout.
     */
    public void setData(@NonNull final TradePaidModel data) {
        if (TradeStatusUtil.isWaitResult(data)) {
            setWaitResultLayout(data);
        } else if (TradeStatusUtil.isSucceed(data)) {
            setupSucceedLayout(data);
        } else {
            setupFailedLayout(data);
        }
    }

    /**
     * Shows the dividers, hides the payment-method and coupon rows, turns the status label into a
     * tappable link and shows the amount.
     */
    public void setWaitResultLayout(TradePaidModel data) {
        dividingAbove.setVisibility(VISIBLE);
        dividingBelow.setVisibility(VISIBLE);
        paymentMethodLayout.setVisibility(GONE);
        couponLayout.setVisibility(GONE);
        applyConfirmLink();
        statusIcon.setImageResource(R.drawable.yzappsdk_icon_waiting);
        suggestionView.setVisibility(data.isSelfFetch() ? VISIBLE : GONE);
        // The real pay value is divided by 100 and formatted to two decimals before going into the
        // currency string, e.g. 1999 becomes 19.99.
        costView.setText(getContext().getResources().getString(R.string.yzappsdk_basic_prefix_rmb,
                String.format("%.2f", data.getOrder().getRealPay() / 100.0d)));
        paymentMethodView.setVisibility(GONE);
    }

    /**
     * Makes the part of the confirm-result string from index 12 to its end clickable. That string
     * must be at least 12 characters long, and setListener must have been called before the link
     * is tapped, because the click calls the listener.
     */
    private void applyConfirmLink() {
        Context context = getContext();
        if (context != null) {
            String resultStr = context.getString(R.string.yzappsdk_trade_paid_confirm_result);
            SpannableStringBuilder spb = new SpannableStringBuilder(resultStr);
            spb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onCloseClick();
                }

                @Override
                public void updateDrawState(final TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link is drawn green without an underline or shadow, and its background
                    // colour has zero alpha, so it is transparent.
                    ds.setColor(0xFF44BB00);
                    ds.clearShadowLayer();
                    ds.setUnderlineText(false);
                    ds.bgColor = 0x00FAFAFC;
                }
            }, 12, resultStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan,
            // and the link would not respond.
            statusLabel.setMovementMethod(LinkMovementMethod.getInstance());
            statusLabel.setText(spb);
        }
    }

    /**
     * Only the dividers, label and icon change here. The cost, suggestion, coupon and
     * payment-method views keep whatever state an earlier layout left them in.
     */
    public void setupFailedLayout(TradePaidModel data) {
        dividingAbove.setVisibility(GONE);
        dividingBelow.setVisibility(GONE);
        statusLabel.setText(data.getOrder().getOrderStateStr());
        statusIcon.setImageResource(R.drawable.yzappsdk_icon_warning);
    }

    public void setupSucceedLayout(final TradePaidModel data) {
        dividingAbove.setVisibility(VISIBLE);
        dividingBelow.setVisibility(VISIBLE);
        // The icon follows the order state through getStatusIconRes rather than the succeeded
        // check itself.
        statusIcon.setImageResource(getStatusIconRes(data.getOrder().getOrderState()));
        paymentMethodLabel.setText(R.string.yzappsdk_trade_paid_payment_method);

        // The coupon row appears only when member-card data exists and the model says a card is
        // held. A tap opens the card's url with this view's router.
        if (data.getMemberCardExt() != null && data.isHaveMemberCard()) {
            couponLayout.setVisibility(VISIBLE);
            couponCheckButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MemberCardOpener.open(getContext(), data.getMemberCardExt().getUrl(), getPageRouter());
                }
            });
        } else {
            couponLayout.setVisibility(GONE);
        }

        // Only this exact combination of order type and state swaps the server's state text for
        // the hotel-success string resource.
        if (data.getOrder().getOrderType() == 35 && data.getOrder().getOrderState() == 5) {
            statusLabel.setText(R.string.yzappsdk_trade_paid_hotel_success);
        } else {
            statusLabel.setText(data.getOrder().getOrderStateStr());
        }
        suggestionView.setVisibility(data.isSelfFetch() ? VISIBLE : GONE);
        costView.setText(getContext().getResources().getString(R.string.yzappsdk_basic_prefix_rmb,
                String.format("%.2f", data.getOrder().getRealPay() / 100.0d)));
        paymentMethodView.setText(data.getOrder().getBuyWay());
        paymentMethodView.setVisibility(VISIBLE);
        paymentMethodLayout.setVisibility(VISIBLE);
    }

    @DrawableRes
    private int getStatusIconRes(int orderState) {
        int iconRes;

        switch (orderState) {
            default:
            case 5:
            case 6:
            case 100:
                iconRes = R.drawable.yzappsdk_icon_done;
                break;
            case 3:
            case 4:
            case 50:
                iconRes = R.drawable.yzappsdk_icon_waiting;
                break;
            case 1:
            case 2:
            case 99:
                iconRes = R.drawable.yzappsdk_icon_warning;
                break;
        }
        return iconRes;
    }

    /**
     * Needed before the waiting layout's link is tapped, since applyConfirmLink's click handler
     * calls it.
     */
    public void setListener(final TradePaidContract.ButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPageRouter(PageRouter pageRouter) {
        this.pageRouter = pageRouter;
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }

}
