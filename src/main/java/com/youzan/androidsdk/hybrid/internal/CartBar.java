/*
 * Builds the cart's bottom bar in code. It has a select-all pick box on the left, a pay button and
 * a delete button sharing one right-hand slot, a two-line summary and hint to the left of the pay
 * button, and a thin divider along the top. Every constructor runs the same setup: it creates the
 * children, adds them with RelativeLayout rules, then starts in pay mode. Callers switch between
 * pay mode and delete mode, feed totals into updatePayText, and attach listeners that are passed
 * straight to the child views.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

/**
 * cart底部状态栏,存放go pay等操作按钮
 */

public class CartBar extends RelativeLayout {
    private PickCheckBox pickBox;
    private TextView summaryText;
    private TextView hintText;
    private TextView payButton;
    private TextView deleteButton;
    private View divider;

    public CartBar(Context context) {
        super(context);
        init(context);
    }

    public CartBar(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }
    public CartBar(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public CartBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The order matters: initLayouts reads the ids given in initViews for its LEFT_OF, BELOW and
     * ALIGN_RIGHT rules, and initState changes visibility of views that must already exist.
     */
    private void init(Context context){
        initViews(context);
        initLayouts(context);
        initState(context);
    }

    private void initViews(Context context){
        // DimenUtil.dp turns the 10dp padding into pixels for the current screen.
        int pickPadding = CommonUtils.DimenUtil.dp(10);

        pickBox = new PickCheckBox(context);
        // Each child that a layout rule refers to gets a generated id; the divider gets none
        // because no rule points at it.
        pickBox.setId(CommonUtils.ScrollUtils.generateId());
        pickBox.setButtonPadding(pickPadding);
        pickBox.setButtonDrawable(CommonUtils.ButtonDrawables.pickDrawable(context));
        pickBox.setTextColor(0xFF333333);
        pickBox.setTextSize(14);
        pickBox.setText(R.string.yzappsdk_cart_select_all);

        summaryText = new TextView(context);
        summaryText.setId(CommonUtils.ScrollUtils.generateId());
        summaryText.setGravity(Gravity.RIGHT);
        summaryText.setTextColor(0xFFFF4444);
        summaryText.setTextSize(12);

        hintText = new TextView(context);
        hintText.setId(CommonUtils.ScrollUtils.generateId());
        hintText.setGravity(Gravity.RIGHT);
        hintText.setTextColor(0xFF999999);
        hintText.setTextSize(10);
        hintText.setText(R.string.yzappsdk_cart_pay_hint);

        payButton = new TextView(context);
        payButton.setId(CommonUtils.ScrollUtils.generateId());
        payButton.setClickable(true);
        payButton.setGravity(Gravity.CENTER);
        payButton.setTextSize(14);
        payButton.setBackgroundDrawable(CommonUtils.ButtonDrawables.payBackground());
        payButton.setText(R.string.yzappsdk_cart_pay);

        deleteButton = new TextView(context);
        deleteButton.setId(CommonUtils.ScrollUtils.generateId());
        deleteButton.setClickable(true);
        deleteButton.setGravity(Gravity.CENTER);
        deleteButton.setTextSize(14);
        deleteButton.setBackgroundDrawable(CommonUtils.ButtonDrawables.payBackground());
        deleteButton.setText(R.string.yzappsdk_cart_delete);

        divider = new View(context);
        divider.setBackgroundColor(0xFFCDCDCD);
    }

    private void initLayouts(Context context){
        // The pay and delete buttons both use this 110dp width, so they cover exactly the same
        // area.
        int payBoxWidth = CommonUtils.DimenUtil.dp(110);
        int dividerHeight = CommonUtils.DimenUtil.dp(0.5f);
        int pickSpace = CommonUtils.DimenUtil.dp(10);

        LayoutParams pickParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        pickParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(pickBox, pickParam);

        // Delete and pay have the same size and both align to the parent's right edge, so they
        // overlap; the mode methods keep only one of them visible at a time.
        LayoutParams deleteParam = new LayoutParams(payBoxWidth, LayoutParams.MATCH_PARENT);
        deleteParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(deleteButton, deleteParam);

        LayoutParams payParam = new LayoutParams(payBoxWidth, LayoutParams.MATCH_PARENT);
        payParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(payButton, payParam);

        // The summary sits 12dp below the top and 10dp left of the pay button, and the hint below
        // takes the same right edge.
        LayoutParams summaryParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        summaryParam.addRule(RelativeLayout.LEFT_OF, payButton.getId());
        summaryParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        summaryParam.setMargins(0, CommonUtils.DimenUtil.dp(12), pickSpace, 0);
        addView(summaryText, summaryParam);

        LayoutParams hintParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParam.addRule(RelativeLayout.LEFT_OF, payButton.getId());
        hintParam.addRule(RelativeLayout.BELOW, summaryText.getId());
        hintParam.addRule(RelativeLayout.ALIGN_RIGHT, summaryText.getId());
        addView(hintText, hintParam);

        // The divider is added last, so it is drawn over the other children along the top edge as
        // a 0.5dp line.
        LayoutParams linearParam = new LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
        linearParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(divider, linearParam);
    }

    private void initState(Context context){
        showPayMode();
    }
    public void setPick(boolean pick){
        pickBox.setPicked(pick, false);
    }

    public boolean isPicked() {
        return pickBox.isPicked();
    }

    public void setOnPickedListener(CompoundButton.OnCheckedChangeListener listener){
        pickBox.setOnPickedListener(listener);
    }

    public View getPickButton() {
        return pickBox;
    }

    /**
     * INVISIBLE is used instead of GONE, so the pay button still holds its place and the summary
     * and hint, which are laid out relative to it, do not move.
     */
    public void showDeleteMode(){
        summaryText.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.INVISIBLE);
        payButton.setVisibility(View.INVISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
    }

    public void showPayMode(){
        summaryText.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);
        payButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Both buttons are enabled or disabled together, whichever mode is showing.
     */
    public void setActive(boolean active){
        payButton.setEnabled(active);
        deleteButton.setEnabled(active);
    }

    /**
     * The test is an exact comparison with zero, and payNumber is used only when total is not
     * zero. For example, (3, 25.5) gives the count label formatted with 3 and a summary formatted
     * with 25.5, while (3, 0) gives the plain pay label; the summary is always formatted with the
     * total.
     */
    public void updatePayText(int payNumber, double total){
        String a;
        if(total == 0)
            a = getResources().getString(R.string.yzappsdk_cart_pay);
        else
            a = getResources().getString(R.string.yzappsdk_cart_pay_with_num, payNumber);
        payButton.setText(a);
        summaryText.setText(getResources().getString(R.string.yzappsdk_cart_pay_summary, total));
    }

    public void setOnDeleteListener(OnClickListener listener){
        deleteButton.setOnClickListener(listener);
    }

    public void setOnPayListener(OnClickListener listener){
        payButton.setOnClickListener(listener);
    }
}
