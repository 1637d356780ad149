/*
 * A ListView with a footer button that shows and drives a load-more state, plus an empty view for
 * when the adapter has no items. setState sets the footer's text and enabled flag for one of five
 * states, using texts supplied through the set...Desc methods. Tapping an enabled footer switches
 * it to STATE_LOADING and calls the OnLoadMoreListener, and the footer stays disabled until
 * setState is called again. setEmptyView attaches the empty view to this list's parent before
 * handing it to ListView, so it only appears when the list sits in a ViewGroup.
 * canScrollVertically is overridden to report only whether the list can scroll back toward its
 * top.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * load more listview
 */
@SuppressWarnings("unused")
public class LoadMoreListView2 extends ListView implements View.OnClickListener {
    /**
     * Values 0 to 4 are read only by setState's switch; LoadState lists the same set for
     * compile-time checks.
     */
    public static final int STATE_EMPTY = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_NO_MORE = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_LOAD_MORE = 4;
    private OnLoadMoreListener onLoadListener;
    private TextView footerButton;
    private TextView emptyView;
    private View customEmptyView;
    /**
     * Footer texts for each state; they stay null until their setters run, so a state reached
     * earlier shows an empty footer.
     */
    private String loadingText, noMoreText, loadFailedText, loadMoreText;

    public LoadMoreListView2(Context context) {
        super(context);
        initLayouts(context);
    }

    public LoadMoreListView2(Context context,
                             AttributeSet attrs) {
        super(context, attrs);
        initLayouts(context);
    }

    /**
     * The footer is added in the constructor, so it is in place before any adapter is set. The
     * empty view is only built here and is attached later, when setState(STATE_EMPTY) runs.
     */
    private void initLayouts(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        FrameLayout footerView = createFooterView(context);
        addFooterView(footerView);
        createEmptyView(context);
    }

    /**
     * The return value is unused by initLayouts; setState reads the emptyView field instead.
     */
    private TextView createEmptyView(Context context) {
        final int hPadding = UiKit.DimenUtil.GAP_MEDIUM;
        final int vPadding = UiKit.DimenUtil.dp(12);
        emptyView = new TextView(context);
        emptyView.setBackgroundColor(0xffffffff);
        emptyView.setSingleLine();
        emptyView.setTextColor(0xff999999);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setPadding(hPadding, vPadding, hPadding, vPadding);
        // MATCH_PARENT makes it fill the parent that setEmptyView adds it to.
        ViewGroup.LayoutParams paramsEmptyView =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(paramsEmptyView);
        return emptyView;
    }

    private FrameLayout createFooterView(Context context) {
        final int hPadding = UiKit.DimenUtil.dp(16);
        final int vPadding = UiKit.DimenUtil.dp(8);
        FrameLayout layout = new FrameLayout(context);
        // AbsListView.LayoutParams is used because the footer's parent is the list itself.
        AbsListView.LayoutParams paramsLayout = new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(paramsLayout);

        footerButton = new TextView(context);
        footerButton.setClickable(true);
        footerButton.setBackgroundDrawable(UiKit.Drawables.defaultBackground());
        footerButton.setSingleLine();
        footerButton.setTextColor(0xff999999);
        footerButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        footerButton.setGravity(Gravity.CENTER);
        footerButton.setPadding(hPadding, vPadding, hPadding, vPadding);
        // Clicks go to this class's onClick, which checks for this exact button.
        footerButton.setOnClickListener(this);

        FrameLayout.LayoutParams buttonLP = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        buttonLP.setMargins(0, UiKit.DimenUtil.dp(12), 0, UiKit.DimenUtil.dp(24));
        buttonLP.gravity = Gravity.CENTER;
        layout.addView(footerButton, buttonLP);
        return layout;
    }

    /**
     * set state
     *
     * @param state state
     */

    public void setState(@LoadState int state) {
        // The footer is enabled only in STATE_FAILED and STATE_LOAD_MORE, so only those states let
        // a tap reach onClick; any other value leaves the footer unchanged.
        switch (state) {
            case LoadMoreListView2.STATE_EMPTY:
                footerButton.setEnabled(false);
                footerButton.setText("");
                // A custom empty view takes precedence over the built-in text view. Repeated EMPTY
                // states call setEmptyView again, but its parent check stops the view from being
                // added twice.
                if (customEmptyView != null) {
                    setEmptyView(customEmptyView);
                } else {
                    setEmptyView(emptyView);
                }
                break;
            case LoadMoreListView2.STATE_LOADING:
                footerButton.setEnabled(false);
                footerButton.setText(loadingText);
                break;
            case LoadMoreListView2.STATE_NO_MORE:
                footerButton.setEnabled(false);
                footerButton.setText(noMoreText);
                break;
            case LoadMoreListView2.STATE_FAILED:
                footerButton.setEnabled(true);
                footerButton.setText(loadFailedText);
                break;
            case LoadMoreListView2.STATE_LOAD_MORE:
                footerButton.setEnabled(true);
                footerButton.setText(loadMoreText);
                break;
        }
    }

    /**
     * set loading text
     *
     * @param loadingDesc text
     */

    public void setLoadingDesc(String loadingDesc) {
        this.loadingText = loadingDesc;
    }

    /**
     * set load more text
     *
     * @param loadMoreDesc text
     */

    public void setLoadMoreDesc(String loadMoreDesc) {
        this.loadMoreText = loadMoreDesc;
    }

    /**
     * set no more text
     *
     * @param noMoreDesc text
     */

    public void setNoMoreDesc(String noMoreDesc) {
        this.noMoreText = noMoreDesc;
    }

    @Override
    public void onClick(View v) {
        if (v == footerButton) {
            // The footer is switched to LOADING, and so disabled, before the listener runs, so a
            // second tap cannot fire another load while one is pending.
            setState(STATE_LOADING);
            if (null != onLoadListener) {
                onLoadListener.onLoadMore();
            }
        }
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        this.onLoadListener = listener;
    }

    public void setEmptyDesc(String text) {
        emptyView.setText(text);
    }

    public void setLoadFailedDesc(String text) {
        this.loadFailedText = text;
    }

    public void setCustomEmptyView(@LayoutRes int emptyViewRes) {
        // The current parent is used only to resolve layout params, and attachToRoot is false; the
        // view is not shown anywhere until setState(STATE_EMPTY).
        customEmptyView = LayoutInflater.from(getContext()).inflate(emptyViewRes, (ViewGroup) getParent(), false);
    }

    @Override
    public void setEmptyView(@Nullable View emptyView) {
        // A null argument is ignored, so this override never clears an empty view once set.
        if (emptyView != null) {
            // The view is added only if the list has a ViewGroup parent and the view has no parent
            // yet, since ViewGroup.addView rejects a child that already has one;
            // super.setEmptyView then toggles its visibility against the adapter's contents.
            if (getParent() instanceof ViewGroup
                    && null == emptyView.getParent()) {
                ViewGroup parent = (ViewGroup) getParent();
                parent.addView(emptyView);
            }
            super.setEmptyView(emptyView);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // The direction argument is ignored: the result is true only when the first row is not
        // fully at the top, meaning it has scrolled past position 0 or its top is above the top
        // padding. For example, position 0 with child top 10 and paddingTop 10 gives false, and an
        // empty list always gives false.
        final boolean canScrolledDown =
                0 < getChildCount()
                        && (getFirstVisiblePosition() > 0 || getChildAt(0)
                        .getTop() < getPaddingTop());
        return canScrolledDown;
    }

    /**
     * SOURCE retention means this annotation only checks setState arguments at compile time.
     */
    @IntDef(value = {STATE_EMPTY, STATE_FAILED, STATE_LOAD_MORE, STATE_LOADING, STATE_NO_MORE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadState {

    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

}
