/*
 * Builds the header row for one shop's group in the cart: a fixed-width pick box on the left, an
 * edit button on the right, and the shop name with a shop icon filling the space between them. An
 * editing flag follows the edit button's label. enterEditMode and exitEditMode change both
 * together, and the header starts out not editing. Clicking the edit button does not change the
 * mode by itself; the listener passed to setOnEditListener has to call the mode methods.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

/**
 * Cart 中的订单分组顶栏
 */

public class CartShopHeader extends RelativeLayout {
    private PickCheckBox pickBox;
    private TextView shopNameText;
    private TextView editButton;
    /**
     * Only enterEditMode and exitEditMode change this flag; isEditing reports it.
     */
    private boolean editing = false;

    private String editLabel;
    private String finishLabel;

    public CartShopHeader(Context context) {
        super(context);
        init(context);
    }

    public CartShopHeader(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    public CartShopHeader(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public CartShopHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Each view gets its id in initViews before initLayouts uses pickBox and editButton ids in the
     * shop name's RIGHT_OF and LEFT_OF rules.
     */
    private void init(Context context) {
        loadLabels(context);
        initViews(context);
        initLayouts(context);
        initState(context);
    }

    private void loadLabels(Context context){
        editLabel = getResources().getString(R.string.yzappsdk_cart_edit);
        finishLabel = getResources().getString(R.string.yzappsdk_cart_finish);
    }

    private void initViews(Context context){
        int pickPadding = CommonUtils.DimenUtil.dp(10);
        pickBox = new PickCheckBox(context);
        pickBox.setId(CommonUtils.ScrollUtils.generateId());
        pickBox.setButtonPadding(pickPadding);
        pickBox.setButtonDrawable(CommonUtils.ButtonDrawables.pickDrawable(context));
        pickBox.setText(0);

        shopNameText = new TextView(context);
        shopNameText.setId(CommonUtils.ScrollUtils.generateId());
        shopNameText.setGravity(Gravity.CENTER_VERTICAL);
        shopNameText.setMaxLines(1);
        shopNameText.setTextSize(14);
        shopNameText.setTextColor(0xFF333333);
        // The icon is set through setIconDrawable, which skips a null drawable.
        setIconDrawable(shopNameText, getResources().getDrawable(R.drawable.yzappsdk_icon_shop));

        editButton = new TextView(context);
        editButton.setId(CommonUtils.ScrollUtils.generateId());
        editButton.setClickable(true);
        editButton.setTextSize(12);
        editButton.setGravity(Gravity.CENTER);
        editButton.setMaxLines(1);
        editButton.setTextColor(0xFF3183FB);
    }


    private void initLayouts(Context context){
        // 32+10 comes to a fixed 42dp column for the pick box.
        int pickWidth = CommonUtils.DimenUtil.dp(32+10);
        int editWidth = CommonUtils.DimenUtil.dp(48);

        int midMargin = CommonUtils.DimenUtil.dp(5);
        int startMargin = CommonUtils.DimenUtil.dp(10);

        LayoutParams pickParam = new LayoutParams(pickWidth, LayoutParams.MATCH_PARENT);
        pickParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(pickBox, pickParam);

        LayoutParams editParam = new LayoutParams(editWidth, LayoutParams.MATCH_PARENT);
        editParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(editButton, editParam);

        // The width is MATCH_PARENT, but the RIGHT_OF and LEFT_OF rules limit the name to the
        // space between the pick box and the edit button, plus a 10dp start margin.
        LayoutParams shopNameParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        shopNameParam.setMargins(startMargin, 0, 0, 0);
        shopNameParam.addRule(RelativeLayout.RIGHT_OF, pickBox.getId());
        shopNameParam.addRule(RelativeLayout.LEFT_OF, editButton.getId());
        addView(shopNameText, shopNameParam);
    }

    /**
     * Calling exitEditMode here sets the initial state to not editing and puts the edit label on
     * the button.
     */
    private void initState(Context context) {
        exitEditMode();
    }

    /**
     * setCompoundDrawables draws a drawable using its current bounds, so the bounds are set first
     * to an 18dp square, with 8dp between the icon and the text. A null logo leaves the name
     * without an icon.
     */
    private void setIconDrawable(TextView shopName, Drawable logo) {
        if(logo != null){
            int size = CommonUtils.DimenUtil.dp(18);
            int paddingRight = CommonUtils.DimenUtil.dp(8);
            logo.setBounds(0, 0, size, size);
            shopName.setCompoundDrawables(logo, null, null, null);
            shopName.setCompoundDrawablePadding(paddingRight);
        }
    }

    public void setShopName(String name){
        shopNameText.setText(name);
    }

    public void enterEditMode(){
        editing = true;
        editButton.setText(R.string.yzappsdk_cart_finish);
    }

    public void exitEditMode(){
        editing = false;
        editButton.setText(R.string.yzappsdk_cart_edit);
    }

    public void setOnEditListener(View.OnClickListener listener){
        editButton.setOnClickListener(listener);
    }

    public void setOnPickedListener(CompoundButton.OnCheckedChangeListener listener){
        pickBox.setOnPickedListener(listener);
    }

    public View getPickButton(){
        return pickBox;
    }

    /**
     * Whether the second argument passed to setPicked suppresses the listener depends on
     * PickCheckBox.
     */
    public void setPick(boolean pick){
        pickBox.setPicked(pick, false);
    }

    public boolean isPicked(){
        return pickBox.isPicked();
    }

    public boolean isEditing() {
        return editing;
    }
}
