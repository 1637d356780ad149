/*
 * Lays out the post-payment action buttons from an inflated layout and passes their taps to a
 * listener. setData stores the model and counts the visible buttons: one for detail, plus one each
 * for the virtual-ticket and share flags, so the count is 1 to 3. It hands that count to
 * setupButtonLayout, which reads the stored model again to set visibility. onClick reads the same
 * stored model to build the callback arguments, so setData and setListener must both run before
 * any button is tapped.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.trade.TradePaidModel;

/**
 * Shows up to three buttons after payment. Visibility follows the model's flags; colours,
 * orientation and height follow from the button count worked out in setData.
 */
public class PaidButtonGroup extends LinearLayout implements View.OnClickListener {

    /**
     * Margin in dp applied to all four sides of the group, converted to pixels in
     * setupButtonLayout.
     */
    private static final int MARGIN_DP = 10;
    /**
     * Height used when all three buttons stack vertically: three rows of 55 dp, 165 dp in total.
     */
    private static final int TALL_HEIGHT_DP = 55 * 3;
    private static final int SHORT_HEIGHT_DP = 55;

    private TextView checkCouponButton;
    private TextView shareOrderButton;
    private TextView checkDetailButton;

    private TradePaidContract.ButtonListener listener;
    private TradePaidModel tradePaidModel;

    public PaidButtonGroup(Context context) {
        super(context);

        init(context);
    }

    public PaidButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    /**
     * Inflation must come before bindViews, because findViewById finds the buttons only after the
     * layout has been added to this group.
     */
    private void init(Context context) {
        inflate(context, R.layout.yzappsdk_layout_button_group, this);

        bindViews(context);
        bindClickListeners();
    }

    private void bindViews(Context context) {
        checkCouponButton = (TextView) findViewById(R.id.yzappsdk_check_coupon);
        shareOrderButton = (TextView) findViewById(R.id.yzappsdk_share_order);
        checkDetailButton = (TextView) findViewById(R.id.yzappsdk_check_detail);
    }

    private void bindClickListeners() {
        checkCouponButton.setOnClickListener(this);
        checkDetailButton.setOnClickListener(this);
        shareOrderButton.setOnClickListener(this);
    }

    public void setData(@NonNull TradePaidModel data) {
        tradePaidModel = data;
        // Example: a virtual ticket with sharing allowed gives 1 + 1 + 1 = 3, and neither flag
        // gives 1.
        int buttonCount = data.isVirtualTicket() ? 1 : 0;
        // the detail button is always shown
        buttonCount += 1;
        buttonCount += data.isAllowShare() ? 1 : 0;

        setupButtonLayout(buttonCount);
    }

    /**
     * Detail is always shown, coupon shows for a virtual ticket and share shows when sharing is
     * allowed. Colours, orientation and height depend on the count.
     */
    private void setupButtonLayout(int buttonCount) {
        // With 2 buttons only this flag is true, so detail turns gray while share stays green.
        // With 3 both flags are true, so share and detail both go gray; the coupon button's style
        // is not touched here.
        boolean moreThanOneVisible = buttonCount > 1;
        boolean moreThanTwoVisibles = buttonCount > 2;

        checkCouponButton.setVisibility(tradePaidModel.isVirtualTicket() ? VISIBLE : GONE);
        shareOrderButton.setVisibility(tradePaidModel.isAllowShare() ? VISIBLE : GONE);
        checkDetailButton.setVisibility(VISIBLE);

        shareOrderButton.setBackgroundResource(moreThanTwoVisibles ? R.drawable.yzappsdk_gray_round_corner_bg : R.drawable.yzappsdk_green_round_corner_bg);
        shareOrderButton.setTextColor(moreThanTwoVisibles ? getResources().getColor(R.color.yzappsdk_text_normal) : Color.WHITE);

        checkDetailButton.setBackgroundResource(moreThanOneVisible ? R.drawable.yzappsdk_gray_round_corner_bg : R.drawable.yzappsdk_green_round_corner_bg);
        checkDetailButton.setTextColor(moreThanOneVisible ? getResources().getColor(R.color.yzappsdk_text_normal) : Color.WHITE);

        // Three buttons stack vertically and get the tall height. One or two sit side by side in a
        // single 55 dp row.
        setOrientation(moreThanTwoVisibles ? VERTICAL : HORIZONTAL);

        int heightPx = CommonUtils.DimenUtil.dpToPx(moreThanTwoVisibles ? TALL_HEIGHT_DP : SHORT_HEIGHT_DP);
        int marginPx = CommonUtils.DimenUtil.dpToPx(MARGIN_DP);

        // Replaces whatever layout params the group had with full width and the computed height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightPx);
        layoutParams.setMargins(marginPx, marginPx, marginPx, marginPx);
        setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity. The coupon branch reads the virtual ticket
        // extension, and that button is visible only when isVirtualTicket is true.
        if (v == checkCouponButton) {
            listener.onCouponUrlClick(tradePaidModel.getVirtualTicketExt().getUrl());
        } else if (v == checkDetailButton) {
            listener.onDetailUrlClick(tradePaidModel.getOrder().getDetailUrl());
        } else if (v == shareOrderButton) {
            listener.onShareClick();
        }
    }

    public void setListener(TradePaidContract.ButtonListener listener) {
        this.listener = listener;
    }
}
