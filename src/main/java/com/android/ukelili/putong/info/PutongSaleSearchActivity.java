/*
 * Searches sale listings by the text in the search box and shows the results in a pull-to-refresh
 * grid whose cells open each item's link in a viewer app. The search button and pull-down both
 * call initData, which reads the box and sends a fresh query, while pull-up calls loadMore, which
 * asks for the page after the last response with the same saved query. Both go through loadData,
 * whose callback replaces or extends list, toggles the empty mask, hands list to the adapter and,
 * on success or failure, posts runnable so the grid's refresh spinner stops half a second later.
 * resp and searchStr are shared state written by one load and read by the next loadMore.
 */
package com.android.ukelili.putong.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.InfoService;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putongdomain.module.sale.SaleSearchEntity;
import com.android.ukelili.putongdomain.request.shop.SaleSearchReq;
import com.android.ukelili.putongdomain.response.sale.SaleSearchResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.drapgrid.Configure;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class PutongSaleSearchActivity extends BaseActivity {

    @ViewInject(R.id.searchEdit)
    private EditText searchEdit;

    @ViewInject(R.id.searchBtn)
    private TextView searchBtn;

    @ViewInject(R.id.gridview)
    private PullToRefreshGridView gridView;

    @ViewInject(R.id.blankView)
    private View maskView;

    @ViewInject(R.id.blankTv)
    private TextView maskTv;

    /**
     * Rows currently shown; on a refresh the field is replaced by the response's own list object,
     * which is then handed to the adapter, so the activity, adapter and resp all point at one
     * list.
     */
    private List<SaleSearchEntity> list = new ArrayList<>();

    /**
     * Last parsed response; loadMore reads its next page number, so it must come from an earlier
     * successful load.
     */
    private SaleSearchResp resp;

    /**
     * Query captured by the last initData; loadMore reuses it so an appended page matches the rows
     * already shown even if the box was edited since.
     */
    private String searchStr = "";

    private MyAdapter adapter;

    /**
     * Created with the default constructor, so messages run on the looper of the thread that
     * builds the activity; message 7 only ends the grid's refresh state.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 7) {
                gridView.onRefreshComplete();
            }
        }
    };

    /**
     * Posted with a 500 ms delay on every load outcome, so the refresh indicator stays visible at
     * least that long after a reply.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(7);
        }
    };

    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_sale_search);
        // Injection must precede initView, which dereferences the injected views; initData then
        // starts a first search with whatever the box holds.
        ViewUtils.inject(this);


        initView();

        initData();

    }

    /**
     * Bound to searchBtn by the annotation, so a tap behaves exactly like pulling down.
     */
    @OnClick(R.id.searchBtn)
    public void search(View v){
        initData();
    }

    private void initView() {
        maskTv.setText("没有内容");
        // Converts 8 dp to pixels by the density factor, e.g. density 1.5 gives 12 px; the cast
        // truncates any fraction.
        gridView.setVerticalSpacing((int) (Configure.screenDensity * 8));
        gridView.setHorizontalSpacing((int) (Configure.screenDensity * 8));
        adapter = new MyAdapter();
        gridView.setAdapter(adapter);
        // BOTH enables pull-down and pull-up, which the listener below maps to a reload and to a
        // page append.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadMore();
            }

        });
    }

    private void initData() {
        SaleSearchReq req  = new SaleSearchReq();
        // Saved here, not just sent, because loadMore needs the same query later.
        searchStr = searchEdit.getText().toString();
        req.setSearchStr(searchStr);
        // No page is set, so the request uses SaleSearchReq's default page.
        loadData(DomainUtils.getParams(req), 233);
    }

    private void loadMore() {
        // With nothing shown there is no next page to ask for, so only the spinner is ended.
        if(list==null||list.size()==0){
            handler.postDelayed(runnable, 500);
            return;
        }
        SaleSearchReq req = new SaleSearchReq();
        req.setPage(resp.getNextPage());
        req.setSearchStr(searchStr);
        loadData(DomainUtils.getParams(req), 234);
    }

    // mode 233 replaces the list, 234 appends the next page
    private void loadData(RequestParams params, final int mode) {
        InfoService.saleSearch(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("infoService", "speSale onSuccess:" + responseInfo.result);
                try {
                    // Any parse error, or a null resp, throws inside this try and is logged below,
                    // leaving the old rows on screen.
                    resp = JSON.parseObject(JsonUtils.getData(responseInfo.result), SaleSearchResp.class);
                    if (mode == 233) {
                        list = resp.getList();
                        // An empty or null result hides the grid and shows the mask text instead.
                        if (list == null || list.size() == 0) {
                            maskView.setVisibility(View.VISIBLE);
                            gridView.setVisibility(View.GONE);
                        } else {
                            maskView.setVisibility(View.GONE);
                            gridView.setVisibility(View.VISIBLE);
                        }
                    } else if (mode == 234) {
                        // Appends in place to the list the adapter already holds; a null page list
                        // throws here and is caught below.
                        list.addAll(resp.getList());
                    }
                    // Passes the same reference, so later appends to list are visible to the
                    // adapter once notified.
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("infoService", "speSale parse error", e);
                } finally {
                    // In finally so the spinner ends even when parsing or binding fails.
                    handler.postDelayed(runnable, 500);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("infoService", "speSale onFailure:" + msg);
                handler.postDelayed(runnable, 500);
            }
        });
    }

    public class MyAdapter extends BaseAdapter {

        /**
         * Starts empty so getCount returns 0 before the first response arrives.
         */
        private List<SaleSearchEntity> list = new ArrayList<>();

        public void setList(List<SaleSearchEntity> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SaleSearchEntity entity = list.get(position);
            ViewHolder holder;
            // A recycled view without a holder tag is inflated afresh rather than trusted.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(PutongSaleSearchActivity.this).inflate(R.layout.item_fragment_sale, parent, false);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            XUtilsImageLoader.getInstance(PutongSaleSearchActivity.this).display(holder.img, entity.getFirstPhoto());
            holder.title.setText(entity.getTitle());
            holder.price.setText(entity.getPrice());
            holder.time.setText(entity.getTime());
            // Set on every bind so a recycled cell opens the entity now at this position, not the
            // one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null URL makes Uri.parse throw and a link no app can open makes
                    // startActivity throw; both end in the failure toast.
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(entity.getTaobaoUrl());
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(PutongSaleSearchActivity.this, "启动失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the four child views so rebinding a recycled cell skips findViewById.
     */
    class ViewHolder {
        ImageView img;
        TextView title;
        TextView price;
        TextView time;
    }
}
