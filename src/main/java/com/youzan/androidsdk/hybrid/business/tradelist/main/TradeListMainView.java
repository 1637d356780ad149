/*
 * Shows the buyer's order list as a tab strip above a swipeable pager, with one page per title in
 * the trade-list tab string array. The constructors build the adapter and presenter first, then
 * the views, then the layout, then the page listener. showOrderState picks the tab for an
 * order-state keyword and asks the presenter to check account binding. The presenter answers
 * through showBindReminder, which inflates a banner with a login link the first time it is shown.
 * Tabs load when selected, on the first scroll, and on reload or sync. The page router is shared
 * with the adapter and the banner link.
 */
package com.youzan.androidsdk.hybrid.business.tradelist.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.internal.Page;
import com.youzan.androidsdk.hybrid.internal.PageContent;
import com.youzan.androidsdk.hybrid.internal.PageRouter;
import com.youzan.androidsdk.hybrid.internal.CommonUtils;
import com.youzan.androidsdk.hybrid.internal.LinkSpan;
import com.youzan.androidsdk.hybrid.internal.MemberCardOpener;
import com.youzan.androidsdk.hybrid.internal.NoScrollViewPager;
import com.youzan.androidsdk.hybrid.internal.SlidingTabStrip;
import com.youzan.androidsdk.hybrid.internal.TradeBindContract;
import com.youzan.androidsdk.hybrid.internal.TradeBindPresenter;
import com.youzan.androidsdk.hybrid.internal.TradeListPageView2;
import com.youzan.androidsdk.hybrid.internal.TradeListPagerAdapter;

import java.net.URLEncoder;

/**
 * 用于展示【我的订单】
 */
public final class TradeListMainView extends LinearLayout implements TradeBindContract.Page, PageContent, Page {

    /**
     * Passed to setOffscreenPageLimit, so the pager keeps up to four pages on each side of the
     * current one instead of rebuilding them on every tab switch.
     */
    private static final int TAB_PAGE_LIMIT = 4;
    private TradeListPagerAdapter pagerAdapter;
    /**
     * TAB切换条
     */
    private SlidingTabStrip tabStrip;
    /**
     * 分页内容(自带TAB切换)
     */
    private NoScrollViewPager viewPager;
    /**
     * 是否首次滑动
     */
    private boolean scrollReloaded = false;
    /**
     * 绑定手机的提示语
     */
    private View reminderView;
    /**
     * Stays null until setPageRouter is called; it is also handed to the adapter and used when the
     * banner link is clicked.
     */
    private PageRouter pageRouter;
    /**
     * 本页url
     */
    private String pageUrl;

    /**
     * The presenter is built with this view, and its binding check reports back through
     * showBindReminder.
     */
    private TradeBindContract.PagePresenter presenter;

    public TradeListMainView(Context context) {
        super(context);
        init(context);
    }

    public TradeListMainView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TradeListMainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The order matters: initLayouts uses the adapter and views built just before it, and
     * setupPageListener needs tabStrip to exist.
     */
    private void init(Context context) {
        initAdapters(context);
        initViews(context);
        initLayouts(context);
        setupPageListener(context);
    }

    private void initAdapters(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        pagerAdapter = new TradeListPagerAdapter(context, getResources().getStringArray(R.array.yzappsdk_trade_list_tabs));
        presenter = new TradeBindPresenter(this);
    }

    private void initViews(Context context) {
        tabStrip = new SlidingTabStrip(context);
        viewPager = new NoScrollViewPager(context);
        // Stays null until showBindReminder(true) inflates the banner for the first time.
        reminderView = null;
    }

    private void initLayouts(Context context) {
        //ViewPager 初始化
        viewPager.setPagingEnabled(true);//可以滑动
        viewPager.setOffscreenPageLimit(TAB_PAGE_LIMIT);
        viewPager.setAdapter(pagerAdapter);

        //SlidingTabStrip 初始化
        tabStrip.setShouldExpand(true);
        tabStrip.setTabPaddingLeftRight(0);
        tabStrip.setTextSize(14);
        tabStrip.setTextColor(getResources().getColor(R.color.yzappsdk_text_secondary));
        tabStrip.setIndicatorColor(getResources().getColor(R.color.yzappsdk_dark_red));
        tabStrip.setIndicatorHeight(CommonUtils.DimenUtil.dp2px(2.0F));
        tabStrip.setTabTextHighlightColor(getResources().getColor(R.color.yzappsdk_text_normal));
        // Links the strip to the pager so that tab taps and swipes stay in step.
        tabStrip.setViewPager(viewPager);
        tabStrip.setBackgroundResource(R.drawable.yzappsdk_gray_round_corner_normal);
        LinearLayout.LayoutParams tab = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.DimenUtil.dp2px(45.0F));
        tabStrip.setLayoutParams(tab);

        //TAB栏
        addView(tabStrip);
        //分页内容
        LinearLayout.LayoutParams paper = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(paper);
        // The tab strip is added before the pager, so it sits on top; the reminder banner is later
        // inserted above both.
        addView(viewPager);
    }

    private void setupPageListener(Context context) {
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the first scroll event reloads the current tab; after that, loads come only
                // from page selection.
                if (!scrollReloaded){
                    scrollReloaded = true;
                    reload();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Each newly selected page loads its orders.
                loadTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setPageRouter(PageRouter pageRouter) {
        this.pageRouter = pageRouter;
        // Forwards the router so the pages built by the adapter can navigate too.
        this.pagerAdapter.setPageRouter(pageRouter);
    }

    @Override
    public PageRouter getPageRouter() {
        return this.pageRouter;
    }

    public void showOrderState(String url, String orderState) {
        // Stored before anything else, because the bind banner builds its login link from this URL
        // and URLEncoder.encode needs a non-null value.
        pageUrl = url;
        viewPager.setCurrentItem(getTabIndex(orderState));
        // Runs after the tab is chosen; the result arrives later in showBindReminder.
        presenter.checkBindStatus(getContext());
    }

    @Override
    public int getPageType() {
        return 20;
    }

    @Override
    public void sharePage() {

    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        return false;
    }

    /**
     * Compares each tab title with the localized title strings, then checks the keyword that goes
     * with that title. Both "tosend" and "totuan" select the to-send tab, and "sign" selects the
     * finished tab. A null or unknown state matches nothing and falls back to index 0, and the
     * "literal".equals(orderState) form never throws on null.
     */
    private int getTabIndex(@Nullable String orderState) {
        String[] tabs = CommonUtils.ResourceUtils.getStringArray(getContext(),R.array.yzappsdk_trade_list_tabs);
        for (int i = 0; i < tabs.length; i++) {
            String tab = tabs[i];
            if ((tab.equals(CommonUtils.ResourceUtils.getString(getContext(),R.string.yzappsdk_trade_list_all)) && "all".equals(orderState)) ||
                    (tab.equals(CommonUtils.ResourceUtils.getString(getContext(),R.string.yzappsdk_trade_list_to_pay)) && "topay".equals(orderState)) ||
                    (tab.equals(CommonUtils.ResourceUtils.getString(getContext(),R.string.yzappsdk_trade_list_to_send)) && ("tosend".equals(orderState) || "totuan".equals(orderState))) ||
                    (tab.equals(CommonUtils.ResourceUtils.getString(getContext(),R.string.yzappsdk_trade_list_send)) && "send".equals(orderState)) ||
                    (tab.equals(CommonUtils.ResourceUtils.getString(getContext(),R.string.yzappsdk_trade_list_finished)) && "sign".equals(orderState))) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.yzappsdk_trade_list_title);
    }

    @Override
    public void sync(YouzanToken token) {
        // The token itself is not used; syncing only reloads the visible tab.
        reload();
    }

    @Override
    public void reload() {
        // Uses the strip's current position, so the tab the user sees is the one that loads.
        loadTab(tabStrip.getCurrentPosition());
    }

    private void loadTab(int position) {
        View view = pagerAdapter.getPageView(position);
        // A null view or a page that is not a TradeListPageView2 fails the instanceof check and is
        // skipped.
        if (view instanceof  TradeListPageView2) {
            TradeListPageView2 listView = (TradeListPageView2) view;
            listView.load();
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return CommonUtils.ScrollUtils.canScrollVertically(this, direction);
    }

    @Override
    public void showBindReminder(boolean isShow) {
        final Context context = getContext();
        // Does nothing if there is no context or the hosting activity is finishing, so no view is
        // inflated into a dying screen.
        if (context == null || ((context instanceof Activity) &&((Activity)context).isFinishing())) {
            return;
        }

        if (!isShow) {
            // Hiding before the banner has ever been shown does nothing.
            if (this.reminderView != null)
            reminderView.setVisibility(View.GONE);
        } else {
            if (reminderView == null) {
                reminderView = LayoutInflater.from(context).inflate(R.layout.yzappsdk_reminder_bind_account, this, false);
                // Index 0 places the banner above the tab strip.
                addView(reminderView, 0);
                // The search starts from this layout, so it finds the TextView inside the banner
                // that was just added.
                TextView remindTV = (TextView) findViewById(R.id.remind_bind_tv);
                String remindStr = context.getString(R.string.yzappsdk_remind_bind);
                SpannableStringBuilder spb = new SpannableStringBuilder(remindStr);
                // the link covers the text after the last full-width question mark
                int start = remindStr.lastIndexOf("？") + 1;
                // If the text has no full-width question mark, lastIndexOf gives -1 and start
                // becomes 0, so the whole text becomes the link.
                int end = remindStr.length();
                // The current page URL is URL-encoded and appended as the redirect_uri query
                // parameter of the login link.
                spb.setSpan(new LinkSpan("https://h5.shop.example/v2/buyer/auth/loginwithcode?redirect_uri=" + URLEncoder.encode(pageUrl),
                        0xFF4a90e2, new LinkSpan.LinkClickListener() {
                    @Override
                    public void onClick(View widget, LinkSpan span, String url) {
                        // A click on a link with an empty URL is ignored.
                        if (!TextUtils.isEmpty(url)) {
                            MemberCardOpener.open(TradeListMainView.this.getContext(), url, getPageRouter());
                        }
                    }
                }), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod, touches on the span would never reach its click
                // listener.
                remindTV.setMovementMethod(LinkMovementMethod.getInstance());
                remindTV.setText(spb);
            } else {
                // Later calls only unhide the banner; its text is not rebuilt, so the link keeps
                // the pageUrl from the first time it was shown.
                reminderView.setVisibility(View.VISIBLE);
            }
        }
    }

}
