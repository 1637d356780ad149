/*
 * Binds TradeDetailModel items to TradeListItemView rows in a list. createView builds a row, and
 * bindView casts the item and fills the row through bindTradeDetail. bindTradeDetail sets the main
 * goods fields, order number, total, up to three tags, status, a check-all link for multi-item
 * orders and the action buttons. Each of these is overwritten or cleared on every bind, so a
 * reused row keeps nothing from its previous order. Every row gets the TradeActionListener passed
 * to the constructor.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.action.ServerActionModel;
import com.youzan.androidsdk.model.trade.TradeDetailModel;
import com.youzan.androidsdk.model.trade.TradeOrderModel;

import java.util.List;

public class TradeDetailAdapter extends BaseViewAdapter {
    /**
     * Maximum number of order tags shown per row; any extra tags are dropped.
     */
    private static final int TAG_LIMIT = 3;

    private final TradeListItemView.TradeActionListener actionListener;

    @Override
    public View createView(Context context) {
        return newViewHolder(context);
    }

    @Override
    public void bindView(Context context, View view, int position, Object item) {
        // The view must be a TradeListItemView and the item a TradeDetailModel, or the casts throw
        // ClassCastException.
        bindTradeDetail(context, (TradeListItemView) view, position, (TradeDetailModel) item);
    }

    public TradeDetailAdapter(@NonNull TradeListItemView.TradeActionListener action) {
        this.actionListener = action;
    }

    public TradeListItemView newViewHolder(Context context) {
        return new TradeListItemView(context);
    }

    public void bindTradeDetail(Context context, TradeListItemView holder, int position, TradeDetailModel tradeDetail) {
        holder.setAction(actionListener);
        // Number of goods entries; getItems() must not return null here.
        int goodsTypes = tradeDetail.getItems().size();
        TradeOrderModel mainGoods = tradeDetail.getMainGoods();

        if (mainGoods != null) {
            // An empty image URL falls back to a fixed default image.
            holder.goodsThumbView.setImageURI(TextUtils.isEmpty(mainGoods.getImageUrl()) ?
                    "https://img.cdn.example/public_files/2017/04/24/6334beb1c386989f9f7b5831430b93f9.png" :
                    mainGoods.getImageUrl());
            holder.shopNameView.setText(context.getString(R.string.yzappsdk_trade_list_shop,
                    mainGoods.getShopInfo().getShopName()));
            holder.goodsPriceView.setText(context.getResources()
                    .getString(R.string.yzappsdk_basic_prefix_rmb, mainGoods.getPrice()));
            holder.goodsQuantityView.setText("X" + mainGoods.getNum());
            holder.goodsSkuView.setText(mainGoods.getSkuValue());

            holder.goodsTitleView.setText(mainGoods.getTitle());
        } else {
            holder.goodsThumbView.setImageURI("");
            holder.shopNameView.setText("");
            holder.goodsPriceView.setText("");
            holder.goodsQuantityView.setText("");
            holder.goodsSkuView.setText("");
            holder.goodsTitleView.setText("");
        }

        holder.orderNoView.setText(context.getResources().getString(R.string.yzappsdk_trade_list_trade_no, tradeDetail.getOrderNo()));
        holder.totalView.setText(context.getResources().getString(R.string.yzappsdk_basic_prefix_rmb, tradeDetail.getRealPay()));

        // Old tags are removed first because the row may be reused for another order.
        holder.tagsLayout.removeAllViews();
        if (tradeDetail.getOrderTags() != null) {
            int tagsCount = tradeDetail.getOrderTags().size();
            // Example: five tags add only the first three, and two tags add both.
            for (int i = 0; i < tagsCount && i < TAG_LIMIT; i++) {
                holder.tagsLayout.addView(TradeListItemView.createTagView(context, tradeDetail.getOrderTags().get(i)));
            }
        }

        holder.orderStatusView.setText(tradeDetail.getStateStr());

        // Zero or one goods entry hides the check-all link. Three entries show it, with 3
        // formatted into its text.
        if (goodsTypes <= 1) {
            holder.dividerBelowCheckAll.setVisibility(View.GONE);
            holder.checkAllView.setVisibility(View.GONE);
        } else {
            holder.dividerBelowCheckAll.setVisibility(View.VISIBLE);
            holder.checkAllView.setVisibility(View.VISIBLE);

            holder.checkAllView.setText(context.getResources().getString(R.string.yzappsdk_trade_list_check_detail, goodsTypes));
        }

        // Buttons are cleared before being re-added so a reused row does not collect buttons from
        // earlier binds.
        holder.clearButtons();
        if (tradeDetail.getBuyerPermissions() != null && !tradeDetail.getBuyerPermissions().isEmpty()) {
            holder.dividerBelowTotal.setVisibility(View.VISIBLE);
            holder.buttonsLayout.setVisibility(View.VISIBLE);

            List<ServerActionModel> buttons = tradeDetail.getBuyerPermissions();
            // Buttons follow the server's order. The chain stops at the first match, so each
            // action gets at most one button, and an action matching no branch gets none.
            for (ServerActionModel button : buttons) {
                if (TradeDetailContract.ACTION_CANCEL_ORDER.equals(button.getActionName())) {
                    TextView grayButton = TradeListItemView.createGrayButton(context, button.getToolTitle());
                    holder.addButton(grayButton, button);
                } else if (TradeDetailContract.ACTION_CONFIRM_RECEIVE.equals(button.getActionName())) {
                    // Confirm receipt is the only action given a green border with green text.
                    TextView greenBorderButton = TradeListItemView.createButton(context, button.getToolTitle(),
                            R.drawable.yzappsdk_green_round_border_bg, R.color.yzappsdk_text_green);
                    holder.addButton(greenBorderButton, button);
                } else if (TradeDetailContract.ACTION_DELAY_CONFIRM_RECEIVE.equals(button.getActionName())) {
                    TextView grayButton = TradeListItemView.createGrayButton(context, button.getToolTitle());
                    holder.addButton(grayButton, button);
                } else if (TradeDetailContract.ACTION_GO_PAY.equals(button.getToolTitle())) {
                    TextView greenButton = TradeListItemView.createButton(context, button.getToolTitle(),
                            R.drawable.yzappsdk_green_round_corner_bg, android.R.color.white);
                    holder.addButton(greenButton, button);
                } else if ("goto_webview".equals(button.getActionType())) {
                    TextView grayButton = TradeListItemView.createGrayButton(context, button.getToolTitle());
                    holder.addButton(grayButton, button);
                }
            }
        } else {
            holder.dividerBelowTotal.setVisibility(View.GONE);
            holder.buttonsLayout.setVisibility(View.GONE);
        }
    }

}
