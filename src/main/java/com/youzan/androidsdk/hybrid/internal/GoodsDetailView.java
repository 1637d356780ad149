/*
 * Lays out a product detail page as a vertical stack. The banner and the goods summary are always
 * present. setData adds or removes the promotion block, the SKU selection form and the trailing
 * dividing text depending on the data, and keeps them in a fixed order. Clicks on the SKU form
 * reach this view's onClick, which passes them to a listener the caller may set.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.component.text.DividingTextView;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.goods.GoodsImageModel;
import com.youzan.androidsdk.model.shop.ShopStatusModel;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailView extends LinearLayout implements View.OnClickListener {
    private BannerView bannerView;
    private GoodsSummaryView goodsSummary;
    private DividingTextView dividingText;
    private PromotionView promotionView;
    private SkuFormView skuForm;
    /**
     * This may be null; onClick checks it before passing the click on.
     */
    @Nullable
    private OnClickListener skuFormListener;

    public GoodsDetailView(Context context) {
        super(context);
        init(context);
    }

    public GoodsDetailView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    /**
     * setupOrientation, createViews and initLayouts run in that order, because layout params can
     * only be given to views that createViews has already made.
     */
    private void init(Context context){
        setupOrientation(context);
        createViews(context);
        initLayouts(context);
        initHook(context);
    }

    private void setupOrientation(Context context){
        setOrientation(LinearLayout.VERTICAL);
    }

    private void createViews(Context context){
        bannerView = new BannerView(context);
        goodsSummary = new GoodsSummaryView(context);
        goodsSummary.setBackgroundColor(0xFFFFFFFF);
        promotionView = new PromotionView(context);
        promotionView.setShowTitle(true);
        skuForm = new SkuFormView(context);
        dividingText = new DividingTextView(context);
        dividingText.setTextDesc(getResources().getString(R.string.yzappsdk_basic_pull_down));
    }

    private void initLayouts(Context context){
        int spaceV = CommonUtils.DimenUtil.dp(12);

        LayoutParams bannerParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bannerView.setLayoutParams(bannerParam);
        addView(bannerView);

        LayoutParams summaryParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        goodsSummary.setLayoutParams(summaryParam);
        addView(goodsSummary);

        // promotion, sku form and dividing text are added later in setData
        LayoutParams promotionParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        promotionView.setLayoutParams(promotionParam);

        LayoutParams skuFormParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The SKU form gets a 12dp gap above and below it.
        skuFormParam.setMargins(0, spaceV, 0, spaceV);
        skuForm.setLayoutParams(skuFormParam);

        LayoutParams dividingParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The dividing text takes the shared side margin, with 20dp above and 42dp below.
        dividingParam.setMargins(CommonUtils.DimenUtil.sideMargin, CommonUtils.DimenUtil.dp(20), CommonUtils.DimenUtil.sideMargin, CommonUtils.DimenUtil.dp(42));
        dividingText.setLayoutParams(dividingParam);
    }

    private void initHook(Context context) {

    }
    /**
     * Each call rebuilds the optional sections in order. With a promotion and SKU dimensions the
     * children are banner, summary, promotion, SKU form, dividing text; without a promotion they
     * are banner, summary, SKU form, dividing text.
     */
    public void setData(GoodsDetailModel detail, ShopStatusModel shopLabel, SkuRule skuRule, PromotionInfoParser promotionRule, PriceRule priceRule) {
        boolean hasDiscount = priceRule.hasDiscount();

        List<String> imageList = collectBannerImages(detail);
        // collectBannerImages always returns a non-null list, so the banner is always given data.
        if(imageList != null){
            bannerView.setData(imageList);
        }
        // The third argument is the opposite of the shop's isSetBuyRecord flag.
        goodsSummary.setData(detail, priceRule, !shopLabel.isSetBuyRecord(), hasDiscount);

        // The dividing text is taken out first so that it can be added back as the last child
        // after the optional views. On the first call it is not attached yet, and removing it has
        // no effect.
        removeView(dividingText);
        if(promotionRule.hasDetailPromotion()){
            promotionView.setData(promotionRule);
            // Index 2 puts the promotion right after the banner (0) and the summary (1). The
            // parent check keeps it from being added twice when setData is called again.
            if(promotionView.getParent() == null)
                addView(promotionView, 2);
        }else{
            if(promotionView.getParent() != null)
                removeView(promotionView);
        }

        String[] skuDesc = skuRule.getDimens();
        if(skuDesc != null && skuDesc.length > 0){
            skuForm.setData(skuDesc);
            // The click listener is this view, which passes SKU form clicks on to skuFormListener.
            skuForm.setOnClickListener(this);
            if(skuForm.getParent() == null)
                addView(skuForm);
        }else{
            if(skuForm.getParent() != null)
                removeView(skuForm);
        }

        addView(dividingText);
    }

    /**
     * Image URLs are copied in their list order. A null or empty image list gives a one-item list
     * holding a fixed placeholder URL.
     */
    private List<String> collectBannerImages(GoodsDetailModel data){
        List<GoodsImageModel> imgs = data.getItemImgs();
        List<String> strList = new ArrayList<>();
        if(imgs != null && imgs.size() > 0){
            for(GoodsImageModel each : imgs){
                strList.add(each.getUrl());
            }
        }else{
            strList.add("https://images.example/public_files/2017/04/24/6334beb1c386989f9f7b5831430b93f9.png");
        }
        return strList;
    }

    @Override
    public void onClick(View v) {
        // The check is by identity, so only clicks from this view's own SKU form are passed on.
        if(skuForm == v && skuFormListener != null){
            skuFormListener.onClick(v);
        }
    }

    public void setSkuFormData(String[] data) {
        if(skuForm != null){
            skuForm.setData(data);
        }
    }

    public void setSkuFormData(String text){
        if(skuForm != null)
            skuForm.setData(text);
    }

    public void setOnSkuFormListener(@Nullable OnClickListener listener){
        skuFormListener = listener;
    }

    /**
     * The form is returned even when setData has detached it.
     */
    @Nullable public SkuFormView getSelectionForm(){
        return skuForm;
    }

    public void setDividingDesc(String desc) {
        dividingText.setTextDesc(desc);
    }

    public void setOnTitlePressedListener(OnLongClickListener listener){
        goodsSummary.setOnTitlePressedListener(listener);
    }

    public TextView getGoodsTitleView() {
        return goodsSummary.getGoodsTitleView();
    }

}
