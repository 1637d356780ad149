/*
 * Vertical view that shows a promotion title and wallpaper image from the paid model. When tapped,
 * it opens the promotion detail URL through MemberCardOpener with the stored page router. init
 * inflates the layout into this view, then binds the children and the click listener. setData
 * fills the children, and onClick reads the same stored model.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.component.text.DividingTextView;
import com.youzan.androidsdk.hybrid.image.ImageStub;
import com.youzan.androidsdk.model.trade.TradePaidModel;

public class PaidPromotionView extends LinearLayout implements View.OnClickListener, Page {

    private DividingTextView titleView;
    private ImageStub wallpaperImage;

    private TradePaidModel tradePaidModel;

    private PageRouter pageRouter;

    public PaidPromotionView(Context context) {
        super(context);
        init(context);
    }

    public PaidPromotionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // The whole group acts as one tap target; the handler itself is registered in bindViews.
        setClickable(true);

        inflate(context, R.layout.yzappsdk_layout_paid_promotion, this);
        bindViews(context);
    }

    private void bindViews(Context context) {
        titleView = (DividingTextView) findViewById(R.id.yzappsdk_dividing);
        wallpaperImage = (ImageStub) findViewById(R.id.yzappsdk_wallpaper);

        setOnClickListener(this);
    }

    public void setData(@NonNull TradePaidModel data) {
        tradePaidModel = data;
        // With no promotion extension, the title and image keep their previous content.
        if (tradePaidModel.getPaidPromotionExt() != null) {
            titleView.setTextDesc(data.getPaidPromotionExt().getTitle());
            wallpaperImage.setImageURI(data.getPaidPromotionExt().getImgUrl());
        }
    }

    @Override
    public void onClick(View v) {
        // A tap before setData, or on a model without a promotion extension, does nothing.
        if (tradePaidModel != null && tradePaidModel.getPaidPromotionExt() != null) {
            MemberCardOpener.open(getContext(), tradePaidModel.getPaidPromotionExt().getDetailUrl(), getPageRouter());
        }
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
