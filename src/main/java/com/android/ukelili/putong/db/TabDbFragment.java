/*
 * Shows database search results for a keyword in a pull-to-refresh grid, with dropdown lists of
 * toy types and factories that narrow the search. The host stores the keyword with setSearchStr
 * and then calls search(), which asks for page "0" and replaces the grid's list. Pulling up calls
 * loadMore, which appends the page named by the last response's nextPage. Both response paths
 * parse a SearchDbResp, refresh the grid and type adapters, and fill the factory list only while
 * it is empty. The show methods switch which panel is visible, and every request path sends
 * message 700 so the refresh indicator stops.
 */
package com.android.ukelili.putong.db;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.adapter.db.DbGridViewAdapter;
import com.android.ukelili.adapter.db.FactoryAdapter;
import com.android.ukelili.adapter.db.TypeAdapter;
import com.android.ukelili.callback.dbsearch.OnDBItemClickListener;
import com.android.ukelili.putong.ConstantPool;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.DbService;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putongdomain.module.DbListEntity;
import com.android.ukelili.putongdomain.module.DbListToyTypeListEntity;
import com.android.ukelili.putongdomain.request.db.SearchDbReq;
import com.android.ukelili.putongdomain.response.db.SearchDbResp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class TabDbFragment extends Fragment implements ConstantPool {

    private View rootView;

    private DbGridViewAdapter adapter;// 主grid view 的Adapter

    @ViewInject(R.id.gridView)
    private PullToRefreshGridView gridView;

    @ViewInject(R.id.listView)
    private ListView typeListView;

    @ViewInject(R.id.factoryListView)
    private ListView factoryListView;

    @ViewInject(R.id.blankView)
    private LinearLayout blankView;

    @ViewInject(R.id.tpyeLayout)
    private LinearLayout tpyeLayout;

    @ViewInject(R.id.blankTv)
    private TextView blankTv;

    @ViewInject(R.id.typeTv)
    private TextView typeTv;

    @ViewInject(R.id.toyTypeLayout)
    private LinearLayout toyTypeLayout;

    @ViewInject(R.id.factoryTv)
    private TextView factoryTv;

    @ViewInject(R.id.factoryLayout)
    private LinearLayout factoryLayout;

    @ViewInject(R.id.typeArrow)
    private TextView typeArrow;

    @ViewInject(R.id.factoryArrow)
    private TextView factoryArrow;
    /**
     * Read from the "mode" argument; the value "cabinet" selects the three-argument
     * DbGridViewAdapter constructor.
     */
    private String currentMode = null;
    /**
     * Latest parsed response; both search and loadMore overwrite it.
     */
    private SearchDbResp resp;

    /**
     * Grid data: search replaces this reference with the response's own list, and loadMore appends
     * to it, so showGridView's emptiness check covers every loaded page.
     */
    private List<DbListEntity> list = new ArrayList<DbListEntity>();

    private TypeAdapter typeAdapter;// 类型列表的Adapter

    private FactoryAdapter factoryAdapter;// 厂家列表的Adapter

    /**
     * Replaced by every successful response; its size, together with factoryList's, decides
     * whether tpyeLayout is shown.
     */
    private List<DbListToyTypeListEntity> typeList = new ArrayList<DbListToyTypeListEntity>();

    /**
     * Filled once, from the first response that arrives while it is empty; later responses leave
     * it as it is, even after the keyword changes.
     */
    private List<String> factoryList = new ArrayList<String>();

    private String searchStr;// 搜索关键字

    /**
     * nextPage from the most recent response; loadMore sends it as the page and treats "-1" as the
     * end of the results.
     */
    private String page = null;

    /**
     * Set only by the type list callback; null until a type is picked.
     */
    private String currentToyType;// 当前选中的类型

    /** A search answer came while the tab had no activity, so onCreateView searches again. */
    private boolean answerDropped;

    /** Counts search() requests, so a next-page answer from an earlier search is ignored. */
    private int searchSeq;

    /**
     * Set only by the factory list callback; null until a factory is picked.
     */
    private String currentFactory;// 当前选中的厂家

    /**
     * Handles only message 700, which ends the pull-to-refresh animation; the null check covers
     * messages that arrive before the views are injected.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 700:
                    if (gridView != null) {
                        gridView.onRefreshComplete();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_db_list, container, false);
        // Injection must come before initArgument, because initView and hideAllView use the
        // injected views.
        ViewUtils.inject(this, rootView);
        initArgument();
        // The search screen opened with a word searches before the pager attaches this tab.
        if (answerDropped) {
            answerDropped = false;
            search();
        }
        return rootView;
    }

    /**
     * Builds the type and factory adapters. Each click callback stores the chosen name, closes the
     * dropdown back to the grid, starts a fresh page-0 search, and sets the header label. Picking
     * the "全部分类" or "全部厂家" entry shows the plain header text, but that name is still stored and
     * sent with the request.
     */
    private void initView() {
        initGridView();
        typeAdapter = new TypeAdapter(getActivity(), typeList);
        typeListView.setAdapter(typeAdapter);
        typeListView.setSelector(R.drawable.selector_blank);

        factoryAdapter = new FactoryAdapter(getActivity(), factoryList);
        factoryListView.setAdapter(factoryAdapter);
        typeAdapter.setCallback(new OnDBItemClickListener() {

            @Override
            public void onItemClick(int position, String name) {
                currentToyType = name;
                // The grid shows the current results until the new answer arrives, because
                // showGridView runs before the request returns.
                showGridView();
                search();
                if ("全部分类".equals(currentToyType)) {
                    typeTv.setText("分类");
                } else {
                    typeTv.setText(currentToyType);
                }
            }
        });
        factoryAdapter.setCallback(new OnDBItemClickListener() {

            @Override
            public void onItemClick(int position, String name) {
                currentFactory = name;
                showGridView();
                search();
                if ("全部厂家".equals(currentFactory)) {
                    factoryTv.setText("厂家");
                } else {
                    factoryTv.setText(currentFactory);
                }
            }
        });
    }

    private void initArgument() {
        // getArguments() must be non-null and carry "mode", or this line throws.
        currentMode = getArguments().getString("mode");
        initView();
        // Runs after initView, so no panel is visible until the first result or a click.
        hideAllView();
    }

    @SuppressWarnings("unchecked")
    private void initGridView() {
        if ("cabinet".equals(currentMode)) {
            adapter = new DbGridViewAdapter(getActivity(),
                    (List<DbListEntity>) new ArrayList<DbListEntity>(),
                    "cabinet");
        } else {
            adapter = new DbGridViewAdapter(getActivity(),
                    (List<DbListEntity>) new ArrayList<DbListEntity>());
        }

        gridView.setAdapter(adapter);

        // BOTH enables two gestures: pulling down reruns search from page 0, and pulling up calls
        // loadMore.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                search();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadMore();
            }
        });

    }

    /**
     * 搜索,(刷新列表)
     */
    public void search() {
        // With a null or empty keyword no request is sent; the refresh indicator is only stopped.
        if (TextUtils.isEmpty(searchStr)) {
            handler.sendEmptyMessage(700);
            return;
        }
        SearchDbReq req = new SearchDbReq();
        req.setSearchStr(searchStr);
        req.setPage("0");
        // Bumping the counter invalidates any loadMore request still in flight, because it
        // captured the older value.
        searchSeq++;
        // Type and factory are always passed here, possibly as null, while setToyType below is
        // called only when a type has been chosen.
        req.setSearchFactory(currentFactory);
        req.setSearchType(currentToyType);

        if (!TextUtils.isEmpty(currentFactory)) {
            req.setSearchFactory(currentFactory);
        }
        if (!TextUtils.isEmpty(currentToyType)) {
            req.setToyType(currentToyType);
        }

        DbService.search(DomainUtils.getParams(req), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The refresh is stopped before the activity check, so an answer that is dropped
                // still ends the animation.
                handler.sendEmptyMessage(700);
                Log.i("Db", "search onSuccess:" + responseInfo.result);
                // Once the fragment is detached, the response is dropped without touching views,
                // and searched again if views are made later.
                if (getActivity() == null) {
                    answerDropped = true;
                    return;
                }
                // If parsing fails, the method returns and leaves the list, page and visible
                // panels as they were.
                try {
                    resp = JSON.parseObject(JsonUtils.getData(responseInfo.result),
                            SearchDbResp.class);
                } catch (Exception e) {
                    Log.e("TabDb", "搜索列表解析异常！");
                    return;
                }

                Log.i("page", "search:" + resp.getNextPage());
                // For example, if nextPage is "1", the next pull-up requests page "1"; "-1" makes
                // loadMore show a toast instead.
                page = resp.getNextPage();
                list = resp.getList();
                adapter.setList(list);
                adapter.notifyDataSetChanged();
                typeList = resp.getToyTypeList();
                typeAdapter.setTypeList(typeList);
                typeAdapter.notifyDataSetChanged();

                showGridView();

                // The factory list is filled only on the first response; later searches keep the
                // first factory set.
                if (factoryList.size() == 0) {
                    for (int i = 0; i < resp.getFactorys().size(); i++) {
                        factoryList.add(resp.getFactorys().get(i).getFactory());
                    }
                    factoryAdapter.setFactoryList(factoryList);
                    factoryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("Db", "search onFailure:" + msg);
                handler.sendEmptyMessage(700);
            }
        });
    }

    /**
     * 加载下一页
     */
    private void loadMore() {
        Log.i("page", "loadMore:" + page);
        // Checks run in order: an empty keyword only stops the refresh, and then page "-1" means
        // there are no more pages.
        if (TextUtils.isEmpty(searchStr)) {
            handler.sendEmptyMessage(700);
        } else if ("-1".equals(page)) {
            Toast.makeText(getActivity(), "没有更多内容", Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessage(700);
        } else {
            SearchDbReq req = new SearchDbReq();
            req.setSearchStr(searchStr);
            req.setPage(page);
            // Captured when the request is sent. If a pull-down search runs meanwhile, searchSeq
            // moves on, for example from 3 to 4, and this answer is discarded instead of being
            // appended to the new list.
            final int seq = searchSeq;
            req.setSearchFactory(currentFactory);
            req.setToyType(currentToyType);
            if ("-1".equals(page)) {
                Toast.makeText(getActivity(), "没有更多条目", Toast.LENGTH_SHORT).show();
                handler.sendEmptyMessage(700);
            } else {
                if (!TextUtils.isEmpty(currentFactory)) {
                    req.setSearchFactory(currentFactory);
                }
                if (!TextUtils.isEmpty(currentToyType)) {
                    req.setToyType(currentToyType);
                }

                DbService.search(DomainUtils.getParams(req), new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("Db", "search onSuccess:" + responseInfo.result);
                        handler.sendEmptyMessage(700);
                        Log.i("Db", "search onSuccess:" + responseInfo.result);
                        // Unlike search, a next-page answer that arrives after detach is simply
                        // dropped; answerDropped is not set.
                        if (getActivity() == null || seq != searchSeq) {
                            return;
                        }
                        try {
                            resp = JSON.parseObject(JsonUtils.getData(responseInfo.result),
                                    SearchDbResp.class);
                        } catch (Exception e) {
                            return;
                        }
                        // page moves forward so that the next pull-up continues from here.
                        page = resp.getNextPage();
                        // The new rows are appended to the existing list, so earlier pages stay in
                        // the grid.
                        list.addAll(resp.getList());
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                        typeList = resp.getToyTypeList();
                        typeAdapter.setTypeList(typeList);
                        typeAdapter.notifyDataSetChanged();
                        showGridView();

                        if (factoryList.size() == 0) {
                            for (int i = 0; i < resp.getFactorys().size(); i++) {
                                factoryList.add(resp.getFactorys().get(i).getFactory());
                            }
                            factoryAdapter.setFactoryList(factoryList);
                            factoryAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i("Db", "search onFailure:" + msg);
                        handler.sendEmptyMessage(700);
                    }
                });
            }
        }
    }

    /**
     * 展现厂家
     */
    private void showFactory() {
        // Acts as a toggle: if the factory list is already open, it closes back to the grid.
        if (factoryListView.getVisibility() == View.VISIBLE) {
            showGridView();
        } else {
            showFactoryList();
        }
    }

    /**
     * 显示分类
     */
    private void showTouType() {
        // Same toggle as showFactory, but for the type list.
        if (typeListView.getVisibility() == View.VISIBLE) {
            showGridView();
        } else {
            showTypeList();
        }
    }

    /**
     * 点击分类栏
     * 
     * @param v
     */
    @OnClick(R.id.toyTypeLayout)
    public void typeOnClick(View v) {
        showTouType();
    }

    @OnClick(R.id.factoryLayout)
    public void factoryOnClick(View v) {
        showFactory();
    }

    /**
     * Shows the blank panel with the given message. The filter bar stays visible only when there
     * are type or factory options to choose from.
     */
    private void showBlank(String message) {
        hideAllView();
        blankView.setVisibility(View.VISIBLE);
        blankTv.setText(message);
        if (typeList.size() == 0 && factoryList.size() == 0) {
            tpyeLayout.setVisibility(View.GONE);
        } else {
            tpyeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only stores the keyword; no request is made until search() is called.
     */
    public void setSearchStr(String text) {
        searchStr = text;
    }

    /**
     * Hides every panel and points both arrows down; each show method calls this first, so at most
     * one panel ends up visible.
     */
    private void hideAllView() {
        gridView.setVisibility(View.GONE);
        typeListView.setVisibility(View.GONE);
        factoryListView.setVisibility(View.GONE);
        blankView.setVisibility(View.GONE);
        typeArrow.setBackgroundResource(R.drawable.db_arrow_down);
        factoryArrow.setBackgroundResource(R.drawable.db_arrow_down);

    }

    /**
     * With no factories loaded, only a toast is shown and the current panel stays as it is.
     */
    public void showFactoryList() {
        if (factoryList.size() == 0) {
            Toast.makeText(getActivity(), "没有厂家", Toast.LENGTH_SHORT).show();
        } else {
            hideAllView();
            factoryListView.setVisibility(View.VISIBLE);
            factoryArrow.setBackgroundResource(R.drawable.db_arrow_up);
        }

    }

    /**
     * With no types loaded, only a toast is shown and the current panel stays as it is.
     */
    public void showTypeList() {
        if (typeList.size() == 0) {
            Toast.makeText(getActivity(), "没有分类", Toast.LENGTH_SHORT).show();
        } else {
            hideAllView();
            typeListView.setVisibility(View.VISIBLE);
            typeArrow.setBackgroundResource(R.drawable.db_arrow_up);
        }
    }

    /**
     * Falls back to the blank message when no rows are loaded, then applies the same filter-bar
     * visibility rule as showBlank.
     */
    public void showGridView() {
        hideAllView();
        if (list.size() == 0) {
            showBlank("什么都没找到啊(T_T)");
        } else {
            gridView.setVisibility(View.VISIBLE);
        }
        if (typeList.size() == 0 && factoryList.size() == 0) {
            tpyeLayout.setVisibility(View.GONE);
        } else {
            tpyeLayout.setVisibility(View.VISIBLE);
        }
    }

}
