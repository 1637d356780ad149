/*
 * Drives a store search screen that turns a keyword, a price sort and two sets of filter
 * checkboxes into paged search requests, and shows the results in a grid. The keyword is typed
 * into editText behind a mask. Closing the mask copies that text into searchTv, which is the only
 * place requests read it from. initDate starts over from page 0, while scrolling near the end
 * calls loadMoreData, and both send through loadData. loadData starts a request only from the idle
 * state and drops stale replies by sequence number. Each successful reply also replaces the filter
 * option lists that the selection panel shows.
 */
package com.android.ukelili.putong.shop;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ukelili.adapter.ShopSearchAdapter;
import com.android.ukelili.adapter.ShopSelectionAdapter;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.ShopService;
import com.android.ukelili.putongdomain.module.sale.ShopSearchEntity;
import com.android.ukelili.putongdomain.module.sale.ShopSearchSwitchEntity;
import com.android.ukelili.putongdomain.request.shop.SaleSearchReq;
import com.android.ukelili.putongdomain.response.shop.YZShopSearchResp;
import com.android.ukelili.utils.KeyBoardUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ShopSearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Values kept in priceOrderTv's tag. Up and down are sent as the price sort, while default
     * sends no sort field at all.
     */
    public static final String PRICE_UP = "up";
    public static final String PRICE_DOWN = "down";
    public static final String PRICE_DEFAULT = "default";

    /**
     * Used both as the marker in currentSelection for which filter list the panel shows and as the
     * panel title text.
     */
    public static final String SELECTION_ORGIN = "作品";
    public static final String SELECTION_CLASSIFICATION = "分类";

    @ViewInject(R.id.mask)
    private View mask;

    @ViewInject(R.id.searchLayout)
    private LinearLayout searchLayout;

    @ViewInject(R.id.searchTv)
    private TextView searchTv;

    @ViewInject(R.id.editText)
    private EditText editText;

    @ViewInject(R.id.priceOrderLayout)
    private LinearLayout priceOrderLayout;

    @ViewInject(R.id.priceOrderTv)
    private TextView priceOrderTv;

    @ViewInject(R.id.choiceLayout)
    private LinearLayout choiceLayout;

    //	商品供货数量
    @ViewInject(R.id.goodsNum)
    private TextView goodsNum;

    @ViewInject(R.id.gridView)
    private GridView gridView;

    @ViewInject(R.id.noContextLayout)
    private LinearLayout noContextLayout;

    @ViewInject(R.id.noContextTv)
    private TextView noCountextTv;

    // 商品筛选布局
    @ViewInject(R.id.selectionLayout)
    private LinearLayout selectionLayout;

    // 当前选择类型
    @ViewInject(R.id.typeName)
    private TextView typeName;

    //	已选中的筛选条目数量
    @ViewInject(R.id.choiseNum)
    private TextView choiseNum;

    // 筛选列表
    @ViewInject(R.id.selectionGrid)
    private GridView selectionGrid;

    // 下拉刷新布局
    @ViewInject(R.id.refreshLayout)
    private SwipeRefreshLayout refreshLayout;

    private ShopSearchAdapter adapter;
    /**
     * Backs the result grid; a fresh load clears it before adding the reply's items, and a load
     * more appends to it.
     */
    private ArrayList<ShopSearchEntity> dataList = new ArrayList<ShopSearchEntity>();

    private ShopSelectionAdapter selectionAdapter;
    /**
     * Replaced by each successful response. The yes/no flag on every entry is what buildReq turns
     * into filter parameters.
     */
    private ArrayList<ShopSearchSwitchEntity> classificationList = new ArrayList<ShopSearchSwitchEntity>();
    private ArrayList<ShopSearchSwitchEntity> originList = new ArrayList<ShopSearchSwitchEntity>();

    // 当前选中分类
    private String currentSelection = null;
    // 237.空闲 238.刷新中 236.加载更多中 239.所有数据都加载完毕
    private int currentListState = 237;
    // 用于加载的页码
    private String nextPage = "0";
    // Sequence number of the latest request; responses of older requests are ignored.
    private int requestSeq = 0;

    /**
     * Cleared after an Enter press and set again one second later through runnable and handler, so
     * repeated Enter events in that window start only one search.
     */
    private boolean iskeyBoardActive = true;

    /**
     * Created on the activity's thread; any message it gets re-enables Enter handling.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            iskeyBoardActive = true;
        }
    };

    /**
     * Posted with a 1000 ms delay by dispatchKeyEvent.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods);
        // Injection must come before initView, which uses the annotated fields.
        ViewUtils.inject(this);
        initView();
        resolveIntent();
    }


    /**
     * Starts a search at once when the launching intent carries a non-empty searchStr. With no
     * extras, getExtras returns null, the exception lands in the catch, and the keyword input is
     * opened instead. An empty searchStr leaves the screen idle.
     */
    private void resolveIntent() {
        try {
            Intent intent = getIntent();
            String searchStr = intent.getExtras().getString("searchStr");
            if (!TextUtils.isEmpty(searchStr)) {
                editText.setText(searchStr);
                // searchTv is set as well because buildReq and loadData read the keyword from it,
                // not from editText.
                searchTv.setText(searchStr);
                initDate();
            }
        } catch (Exception e) {
            search(null);
        }
    }

    private void initView() {
        adapter = new ShopSearchAdapter(dataList, this);
        gridView.setAdapter(adapter);
        // The tag starts at PRICE_DEFAULT. buildReq and priceOrder both read it, and it is only
        // ever set to one of the three price constants.
        priceOrderTv.setTag(PRICE_DEFAULT);

        selectionAdapter = new ShopSelectionAdapter(this, classificationList);
        selectionGrid.setAdapter(selectionAdapter);

        selectionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ShopSearchSwitchEntity entity = (ShopSearchSwitchEntity) selectionAdapter
                        .getItem(position);
                // Flips the entry between yes and no; any other value is left as it is. The count
                // label is redrawn right after.
                if (entity.getTypeSelected().equals("yes")) {
                    entity.setTypeSelected("no");
                } else if (entity.getTypeSelected().equals("no")) {
                    entity.setTypeSelected("yes");
                }
                initNumTv();
                selectionAdapter.notifyDataSetChanged();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ShopSearchEntity item = (ShopSearchEntity) adapter.getItem(position);
                String url = item.getUrl();
                if (url.startsWith("taobao")) {
                    startUri(url);
                } else if (url.startsWith("youzan")) {
                    Intent intent = new Intent(ShopSearchActivity.this,
                            YZBrowserActivity.class);
                    intent.putExtra("url", url.substring(6, url.length()));
                    startActivity(intent);
                }
            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Paging starts only once the grid holds at least 30 items, the same threshold
                // onSuccess uses to decide that no more pages exist.
                if (adapter == null || adapter.getCount() < 30) {
                    return;
                }
                // Fires when the last visible row is within three of the end. With 30 items, first
                // 20 and 8 visible, 28 > 27 loads the next page. The idle check stops the many
                // scroll callbacks from starting a second load.
                if (firstVisibleItem + visibleItemCount > totalItemCount - 3) {
                    if (currentListState != 237) {
                        return;
                    }
                    loadMoreData();
                }
            }
        });
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.putongTheme);
    }

    /**
     * startActivity throws when no app handles the link's scheme; the catch keeps the screen alive
     * and only logs.
     */
    private void startUri(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri contentUrl = Uri.parse(url);
            intent.setData(contentUrl);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the selected entries in whichever list the selection adapter shows right now, and
     * writes that count into the panel label.
     */
    private void initNumTv() {
        int count = 0;
        for (int i = 0; i < selectionAdapter.getCount(); i++) {
            ShopSearchSwitchEntity target = (ShopSearchSwitchEntity) selectionAdapter
                    .getItem(i);
            if (target.getTypeSelected().equals("yes")) {
                count++;
            }
        }
        choiseNum.setText("已选中" + count + "个");
    }

    /**
     * @desc 加载初次数据
     */
    private void initDate() {
        // Resetting to idle, even from the all-loaded state, lets a new search run after paging
        // has ended or while a load is pending. The pending reply then fails the sequence check
        // and is ignored.
        nextPage = "0";
        currentListState = 237;
        RequestParams param = buildReq();
        gridView.setSelection(0);
        // Mode 233 marks a fresh load: loadData sets the refreshing state and onSuccess clears the
        // list before adding.
        loadData(param, 233);
    }

    /**
     * @desc 加载更多数据
     */
    private void loadMoreData() {
        // Uses the nextPage token from the last reply. The scroll listener only calls this when
        // the state is idle.
        RequestParams params = buildReq();
        loadData(params, 234);
    }

    private RequestParams buildReq() {
        SaleSearchReq req = new SaleSearchReq();
        req.setSearchStr(searchTv.getText().toString());
        req.setPage(nextPage);
        String priceOrder = (String) priceOrderTv.getTag();
        if (!priceOrder.equals(PRICE_DEFAULT)) {
            req.setPriceSort(priceOrder);
        }
        RequestParams param = DomainUtils.getParams(req);
        // Only selected entries are sent, numbered from zero without gaps. If the second and fifth
        // classifications are checked, they go out as classification[0] and classification[1].
        int count = 0;
        for (int i = 0; i < classificationList.size(); i++) {
            ShopSearchSwitchEntity entity = classificationList
                    .get(i);
            if (entity.getTypeSelected().equals("yes")) {
                param.addBodyParameter("classification[" + (count++) + "]",
                        entity.getTypeId());
            }
        }
        // The counter restarts so that origins get their own index sequence.
        count = 0;
        for (int i = 0; i < originList.size(); i++) {
            ShopSearchSwitchEntity entity = originList
                    .get(i);
            if (entity.getTypeSelected().equals("yes")) {
                param.addBodyParameter("origins[" + (count++) + "]",
                        entity.getTypeId());
            }
        }
        return param;
    }

    private void loadData(RequestParams params, final int mode) {

        final int seq;
        // 刷新或者加载更多互斥
        synchronized (this) {
            if (TextUtils.isEmpty(searchTv.getText().toString())) {
                return;
            }
            if (currentListState != 237) {
                return;
            }
            if (mode == 233) {
                currentListState = 238;
            } else {
                currentListState = 236;
            }
            // The callbacks compare this number with requestSeq, so only the latest request may
            // touch the screen or the state.
            seq = ++requestSeq;
        }

        ShopService.yxShopSearch(params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {

                        if (seq != requestSeq) {
                            return;
                        }
                        Log.i("Huskar", "yxShopSearch onSuccess:"
                                + responseInfo.result);

                        choiceLayout.setVisibility(View.VISIBLE);
                        try {
                            YZShopSearchResp resp = JsonUtils.getDataObj(responseInfo.result, YZShopSearchResp.class);

                            // Only a fresh load clears first; load more appends after the existing
                            // items.
                            if (mode == 233) {
                                dataList.clear();
                            }


                            // Stored for the next loadMoreData. initDate resets it to "0" for a
                            // new search.
                            nextPage = resp.getNextPage();

                            // A reply with fewer than 30 items marks the end, so the scroll
                            // listener stops paging until initDate resets the state.
                            if (resp.getList().size() < 30) {
                                Log.i("Huskar", "不能加载更多");
                                currentListState = 239;
                            }
                            dataList.addAll(resp.getList());
                            // The check runs after merging, so an empty load more page never hides
                            // results that are already shown.
                            if (dataList.size() == 0) {
                                refreshLayout
                                        .setVisibility(View.GONE);
                                noContextLayout
                                        .setVisibility(View.VISIBLE);
                                noCountextTv.setText("没有任何商品");
                            } else {
                                refreshLayout
                                        .setVisibility(View.VISIBLE);
                                noContextLayout
                                        .setVisibility(View.GONE);
                            }

                            adapter.notifyDataSetChanged();
                            goodsNum.setText(resp.getCount());
                            // The filter option lists are replaced here. The selection adapter is
                            // handed them only when classification or order calls setList, but
                            // buildReq reads these fields directly.
                            classificationList = (ArrayList<ShopSearchSwitchEntity>) resp.getClassificationList();
                            originList = (ArrayList<ShopSearchSwitchEntity>) resp.getOriginList();
                        } catch (Exception e) {
                            adapter.notifyDataSetChanged();
                            return;
                        } finally {
                            // The all-loaded state survives. Any other outcome returns to idle so
                            // the next scroll or refresh can send.
                            if (currentListState != 239) {
                                currentListState = 237;
                            }
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                        // A stale failure is ignored. Otherwise the state goes back to idle so the
                        // user can retry.
                        if (seq != requestSeq) {
                            return;
                        }
                        Log.e("Huskar", "yxShopSearch onFailure:" + msg);
                        refreshLayout.setRefreshing(false);
                        currentListState = 237;
                    }
                });
    }

    @OnClick(R.id.back)
    public void back(View v) {
        KeyBoardUtils.closeKeybord(editText, this);
        finish();
    }

    //	输入商品关键字
    @OnClick(R.id.searchLayout)
    public void search(View v) {
        // Enters typing mode: the grid is disabled, the mask is shown, and editText replaces
        // searchTv with the soft keyboard open.
        MobclickAgent.onEvent(this, "shopSearch_searchbar");
        gridView.setEnabled(false);
        mask.setVisibility(View.VISIBLE);
        searchTv.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        KeyBoardUtils.openKeybord(editText, this);
    }

    //	取消输入商品关键字的选择遮罩
    @OnClick(R.id.mask)
    public void mask(View v) {
        // Leaves typing mode and closes the filter panel. Copying editText into searchTv here is
        // what makes a typed keyword the one used by the next request.
        gridView.setEnabled(true);
        selectionLayout.setVisibility(View.GONE);
        mask.setVisibility(View.GONE);
        searchTv.setText(editText.getText().toString());
        searchTv.setVisibility(View.VISIBLE);
        editText.setVisibility(View.GONE);
        KeyBoardUtils.closeKeybord(editText, ShopSearchActivity.this);
    }

    //	商品价格排序按钮
    @OnClick(R.id.priceOrderLayout)
    public void priceOrder(View v) {
        MobclickAgent.onEvent(this, "shopSearch_price");
        // Sorting does nothing until there are results to reorder.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        if (selectionLayout.getVisibility() == View.VISIBLE) {
            mask(null);
        }
        Drawable drawable;
        Resources resources = getResources();
        String state = (String) priceOrderTv.getTag();
        // Comparing by identity works because the tag only ever holds these constants. Each tap
        // moves default to up, up to down, and down back to default, swaps the icon, then reloads
        // from page 0.
        if (state == PRICE_DEFAULT) {
            drawable = resources.getDrawable(R.drawable.price_order_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            priceOrderTv.setCompoundDrawables(null, null, drawable, null);
            priceOrderTv.setTag(PRICE_UP);
        } else if (state == PRICE_UP) {
            drawable = resources.getDrawable(R.drawable.price_order_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            priceOrderTv.setCompoundDrawables(null, null, drawable, null);
            priceOrderTv.setTag(PRICE_DOWN);
        } else if (state == PRICE_DOWN) {
            drawable = resources.getDrawable(R.drawable.shop_price_off);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            priceOrderTv.setCompoundDrawables(null, null, drawable, null);
            priceOrderTv.setTag(PRICE_DEFAULT);
        }
        initDate();
    }

    //	分类筛选
    @OnClick(R.id.classificationLayout)
    public void classification(View v) {
        MobclickAgent.onEvent(this, "shopSearch_classification");
        // With no options from a reply yet, the button does nothing.
        if (classificationList == null || classificationList.size() == 0) {
            return;
        }
        // A second tap while this filter's panel is open closes it. Otherwise the panel is filled
        // with the classification list, and the title and selected count are redrawn.
        if (selectionLayout.getVisibility() == View.VISIBLE
                && SELECTION_CLASSIFICATION.equals(currentSelection)) {
            mask(null);
        } else {
            selectionAdapter.setList(classificationList);
            selectionAdapter.notifyDataSetChanged();
            mask.setVisibility(View.VISIBLE);
            selectionLayout.setVisibility(View.VISIBLE);
            currentSelection = SELECTION_CLASSIFICATION;
            initNumTv();
            typeName.setText(SELECTION_CLASSIFICATION);
        }
    }

    //	作品筛选
    @OnClick(R.id.orderLayout)
    public void order(View v) {
        MobclickAgent.onEvent(this, "shopSearch_order");
        // With no options from a reply yet, the button does nothing.
        if (originList == null || originList.size() == 0) {
            return;
        }
        // Works like classification, but for the origin list. Switching between the two filters
        // keeps the panel open and only swaps its list.
        if (selectionLayout.getVisibility() == View.VISIBLE
                && SELECTION_ORGIN.equals(currentSelection)) {
            mask(null);
        } else {
            selectionAdapter.setList(originList);
            selectionAdapter.notifyDataSetChanged();
            mask.setVisibility(View.VISIBLE);
            selectionLayout.setVisibility(View.VISIBLE);
            currentSelection = SELECTION_ORGIN;
            initNumTv();
            typeName.setText(SELECTION_ORGIN);
        }
    }

    @OnClick(R.id.selectionLayout)
    public void selectionLayout(View v) {
    }

    //	筛选重置按钮
    @OnClick(R.id.resetSelection)
    public void resetSelection(View v) {
        // Unchecks every entry in the list matching currentSelection. Nothing is requested until
        // the confirm button calls selectionEntry.
        if (currentSelection.equals(SELECTION_ORGIN)) {
            for (int i = 0; i < originList.size(); i++) {
                originList.get(i).setTypeSelected("no");
            }
        } else if (currentSelection.equals(SELECTION_CLASSIFICATION)) {
            for (int i = 0; i < classificationList.size(); i++) {
                classificationList.get(i).setTypeSelected("no");
            }
        }
        selectionAdapter.notifyDataSetChanged();
    }

    //	确定筛选条目
    @OnClick(R.id.selectionEntry)
    public void selectionEntry(View v) {
        // The mask click runs first so that the keyword is committed and the panel is closed. Then
        // initDate builds its request from the current text and filters.
        mask.callOnClick();
        initDate();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dispatchKeyEvent;
        // Enter key-down is consumed here and never reaches the focused view. It commits the
        // keyword and reloads, then blocks further Enter presses for one second. Enter key-up and
        // all other keys go through normal dispatch.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (iskeyBoardActive) {
                mask.callOnClick();
                initDate();
                iskeyBoardActive = false;
                handler.postDelayed(runnable, 1000);
            }
            dispatchKeyEvent = true;
        } else {
            dispatchKeyEvent = super.dispatchKeyEvent(event);
        }
        return dispatchKeyEvent;
    }

    @Override
    public void onRefresh() {
        // Pull-down reloads from page 0 with the current keyword, sort and filters.
        initDate();
    }

}
