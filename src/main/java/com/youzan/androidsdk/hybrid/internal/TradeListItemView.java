/*
 * Builds one order card for a list, a vertical layout inflated from a resource whose child views
 * are public fields for an adapter to fill. Static helpers create tag labels and fixed-size action
 * buttons, and addButton attaches a button with its server action stored as the button's tag.
 * Every click goes to onClick, which reads the order model from this row's own tag and the action
 * from the clicked view's tag, then hands both to the listener. Clicks do nothing until both the
 * row tag and the listener are set.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.image.ImageStub;
import com.youzan.androidsdk.model.action.ServerActionModel;
import com.youzan.androidsdk.model.trade.TradeDetailModel;

public class TradeListItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Button size in dp; createButton converts both values to pixels through dp2px before building
     * the layout params.
     */
    private static final float BUTTON_WIDTH_DP = 78f;
    private static final float BUTTON_HEIGHT_DP = 30f;


    public ImageStub goodsThumbView;
    public TextView goodsTitleView;
    public TextView goodsSkuView;
    public TextView goodsPriceView;
    public TextView goodsQuantityView;
    public LinearLayout tagsLayout;
    public TextView totalView;
    public View dividerBelowTotal;
    public TextView shopNameView;
    public TextView orderStatusView;
    public TextView orderNoView;
    public TextView checkAllView;
    public View dividerBelowCheckAll;
    public LinearLayout buttonsLayout;
    public View officialShopTagView;
    /**
     * Receives the actions dispatched by onClick; while it is null, every click is ignored.
     */
    private TradeActionListener actionListener;

    public TradeListItemView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Order matters: bindListeners needs checkAllView, which bindViews only finds after inflating
     * the layout into this view.
     */
    private void init(Context context) {
        setupLayout(context);
        bindViews(context);
        bindListeners();
    }

    private void setupLayout(Context context) {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.yzappsdk_gray_round_normal_bg);
        // AbsListView layout params are used because the row is meant to be a child of a list
        // view, which expects that params type.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
    }

    private void bindViews(Context context) {
        // Passing this as the root attaches the inflated children directly to this layout, so the
        // findViewById calls below search them.
        inflate(context, R.layout.yzappsdk_layout_trade_list_item, this);
        shopNameView = (TextView) findViewById(R.id.yzappsdk_shop_name);
        officialShopTagView = (View) findViewById(R.id.yzappsdk_tag_official_shop);
        orderStatusView = (TextView) findViewById(R.id.yzappsdk_order_status);
        orderNoView = (TextView) findViewById(R.id.yzappsdk_order_no);
        goodsThumbView = (ImageStub) findViewById(R.id.yzappsdk_goods_thumb);
        orderNoView = (TextView) findViewById(R.id.yzappsdk_order_no);
        goodsTitleView = (TextView) findViewById(R.id.yzappsdk_goods_title);
        goodsSkuView = (TextView) findViewById(R.id.yzappsdk_goods_sku);
        goodsPriceView = (TextView) findViewById(R.id.yzappsdk_goods_price);
        goodsQuantityView = (TextView) findViewById(R.id.yzappsdk_goods_quantity);
        tagsLayout = (LinearLayout) findViewById(R.id.yzappsdk_layout_tags);
        checkAllView = (TextView) findViewById(R.id.yzappsdk_check_all);
        dividerBelowCheckAll = (View) findViewById(R.id.yzappsdk_dividing_below_check_all);
        dividerBelowTotal = (View) findViewById(R.id.yzappsdk_dividing_below_total);
        totalView = (TextView) findViewById(R.id.yzappsdk_total);
        buttonsLayout = (LinearLayout) findViewById(R.id.yzappsdk_layout_buttons);
    }

    private void bindListeners() {
        checkAllView.setOnClickListener(this);
    }

    /**
     * Makes a red rounded label with white text, 2dp vertical and 5dp horizontal padding. The text
     * size is read as a pixel dimension and applied with COMPLEX_UNIT_PX, so it is not scaled a
     * second time.
     */
    public static TextView createTagView(Context context, String content) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int gapV = UiUtils.DimenUtil.dp2px(2.0F);
        int gapH = UiUtils.DimenUtil.dp2px(5.0F);
        TextView view = new TextView(context);
        view.setPadding(gapH, gapV, gapH, gapV);
        view.setText(content);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.yzappsdk_text_size_tiny));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yzappsdk_red_round_corner_bg));
        view.setLayoutParams(lp);
        return view;
    }

    public static TextView createGrayButton(Context context, String title) {
        return createButton(context, title, R.drawable.yzappsdk_gray_round_corner_bg, R.color.yzappsdk_text_secondary);
    }

    /**
     * Every button gets the same 78 by 30 dp size and a 5dp left margin only, so buttons added
     * side by side are spaced apart.
     */
    public static TextView createButton(Context context, String title, @DrawableRes int background, @ColorRes int textColor) {
        int height = UiUtils.DimenUtil.dp2px(BUTTON_HEIGHT_DP);
        int width = UiUtils.DimenUtil.dp2px(BUTTON_WIDTH_DP);
        int gap = UiUtils.DimenUtil.dp2px(5.0F);
        LayoutParams lp = new LayoutParams(width, height);
        lp.setMargins(gap, 0, 0, 0);
        TextView view = new TextView(context);
        view.setClickable(true);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(background);
        view.setTextColor(context.getResources().getColor(textColor));
        view.setText(title);
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * The ServerActionModel stored as the tag is what onClick reads to choose the action. The
     * layout only grows, so a reused row needs clearButtons first or its old buttons stay.
     */
    public void addButton(TextView view, ServerActionModel item) {
        view.setOnClickListener(this);
        view.setTag(item);
        buttonsLayout.addView(view);
    }

    public void clearButtons() {
        buttonsLayout.removeAllViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Object layoutTag = getTag();
        Object tag = v.getTag();
        // The row's own tag must hold the order model set by whoever binds the data. Any other tag
        // gives null, and the click is dropped.
        TradeDetailModel model = layoutTag instanceof TradeDetailModel ? (TradeDetailModel) layoutTag : null;
        if (model == null || actionListener == null) {
            return;
        }
        // Only buttons added through addButton carry a ServerActionModel tag. Other views, such as
        // the check-all view as set up here, fall through to the id check.
        if (tag instanceof ServerActionModel) {
            ServerActionModel serverActionModel = (ServerActionModel) tag;
            // Action names are compared first; the goto_webview action type is only considered
            // when the name matches none of the three.
            if ("confirm_receive".equals(serverActionModel.getActionName())) {
                actionListener.onConfirmReceive(v, (TradeDetailModel) layoutTag);
            } else if ("cancel_order".equals(serverActionModel.getActionName())) {
                actionListener.onCancelOrder(v, (TradeDetailModel) layoutTag);
            } else if ("delay_confirm_receive".equals(serverActionModel.getActionName())) {
                actionListener.onDelayConfirmReceive(v, (TradeDetailModel) layoutTag);
            } else if ("goto_webview".equals(serverActionModel.getActionType())) {
                String detailUrl = null;
                if (serverActionModel.getParameter() != null) {
                    detailUrl = serverActionModel.getParameter().getDetailUrl();
                }
                // The web view opens only when the action has a parameter and its detail url is
                // non-empty; otherwise the click does nothing.
                if (!TextUtils.isEmpty(detailUrl)) {
                    actionListener.onOpenWebView(v.getContext(), detailUrl);
                }
            }
        } else {
            if (id == R.id.yzappsdk_check_all) {
                actionListener.onCheckAll(v, (TradeDetailModel) layoutTag);
            }
        }
    }

    public void setAction(TradeActionListener action) {
        actionListener = action;
    }

    /**
     * Implemented by the owner of the rows. Every callback receives either the clicked view and
     * its order, or a context and a url.
     */
    public interface TradeActionListener {
        void onConfirmReceive(View view, TradeDetailModel model);

        void onCancelOrder(View view, TradeDetailModel model);

        void onDelayConfirmReceive(View view, TradeDetailModel model);

        void onCheckAll(View view, TradeDetailModel model);

        void onOpenWebView(Context context, String url);
    }
}
