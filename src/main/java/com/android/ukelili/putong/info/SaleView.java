/*
 * A LinearLayout that lists sale items of one type in a pull-to-refresh grid, with a separate
 * empty-content view added beside it. init inflates the layout, injects the grid from it, builds
 * the adapter and mask, starts the first load and attaches the grid layout last, so the mask is
 * added first. Pull-down reloads from scratch and pull-up pages by sending the last shown item's
 * goods id; both go through loadData, whose callback swaps or extends list, toggles the mask
 * against the grid layout, updates the adapter and posts runnable to end the spinner after 500 ms.
 * The single-Context constructor skips init, leaving gridView and the adapter unset.
 */
package com.android.ukelili.putong.info;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.ConstantPool;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.InfoService;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putongdomain.module.sale.SpeSaleEntity;
import com.android.ukelili.putongdomain.request.sale.SpeSaleReq;
import com.android.ukelili.putongdomain.response.sale.SpeSaleResp;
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

import java.util.ArrayList;
import java.util.List;

public class SaleView extends LinearLayout implements ConstantPool{

    /**
     * Filled by ViewUtils.inject(this, rootView), so it is looked up in the inflated layout rather
     * than in this view's own children.
     */
    @ViewInject(R.id.gridview)
    private PullToRefreshGridView gridView;

    /**
     * Inflated layout holding the grid; hidden as a whole when a refresh returns nothing.
     */
    private View rootView;

    /**
     * Added as a direct child of this layout by initView, then toggled opposite to rootView.
     */
    private View maskView;

    private TextView maskTv;

    /**
     * Rows shown; replaced by the response's list on refresh and shared with the adapter, appended
     * in place on load-more.
     */
    private List<SpeSaleEntity> list = new ArrayList<>();

    /**
     * Last parsed response, exposed through getResp and setResp; loadMore here pages by goods id
     * and does not read it.
     */
    private SpeSaleResp resp;

    private MyAdapter adapter;

    /**
     * Sent as the request type; stays null when the view is built from XML attributes.
     */
    private String currentType;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 7) {
                gridView.onRefreshComplete();
            }
        }
    };

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(7);
        }
    };

    public SaleView(Context context) {
        super(context);
    }

    public SaleView(Context context, String currentType) {
        super(context);
        this.currentType = currentType;
        init();
    }

    /**
     * Used for XML inflation; init runs with currentType still null.
     */
    public SaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        // Inflated with this as parent only for layout params; attachToRoot false means it is
        // added explicitly at the end of init.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_sale_putong, this, false);
        ViewUtils.inject(this,rootView);

        // Must run after injection, since it dereferences gridView, and before initData, whose
        // callback uses the adapter and maskView it creates.
        initView();

        initData();

        addView(rootView);
    }

    private void initView() {
        gridView.setVerticalSpacing((int) (Configure.screenDensity * 8));
        gridView.setHorizontalSpacing((int) (Configure.screenDensity * 8));
        adapter = new MyAdapter();
        gridView.setAdapter(adapter);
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

        // Built here rather than injected because it comes from a second layout file added
        // alongside rootView.
        maskView = LayoutInflater.from(getContext()).inflate(R.layout.layout_no_content, this, false);
        maskTv = (TextView) maskView.findViewById(R.id.blankTv);
        maskTv.setText("没有内容");
        addView(maskView);
    }

    private void initData() {
        SpeSaleReq req = new SpeSaleReq();
        req.setType(currentType);
        // MODE_REFRESH comes from the implemented ConstantPool, as does MODE_LOADMORE below.
        loadData(DomainUtils.getParams(req), MODE_REFRESH);
    }

    private void loadMore() {
        // No rows means no last goods id to page from, so only the spinner is ended.
        if(list==null||list.size()==0){
            handler.postDelayed(runnable, 500);
            return;
        }
        SpeSaleReq req = new SpeSaleReq();
        req.setType(currentType);
        // Pages by cursor: with 20 rows shown, the goods id of row index 19 is sent as the last
        // id.
        req.setLastGoodsId(list.get(list.size()-1).getGoodsId());
        loadData(DomainUtils.getParams(req), MODE_LOADMORE);
    }

    // mode 233 replaces the list, 234 appends the next page
    private void loadData(RequestParams params, final int mode) {
        InfoService.speSale(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("infoService", "speSale onSuccess:" + responseInfo.result);
                try {
                    // A parse failure or null resp throws inside the try and is logged, leaving
                    // the current rows.
                    resp = JSON.parseObject(JsonUtils.getData(responseInfo.result), SpeSaleResp.class);
                    if (mode == MODE_REFRESH) {
                        list = resp.getList();
                        // An empty or null refresh shows the mask and hides the whole grid layout,
                        // not just the grid.
                        if (list == null || list.size() == 0) {
                            maskView.setVisibility(View.VISIBLE);
                            rootView.setVisibility(View.GONE);
                        } else {
                            maskView.setVisibility(View.GONE);
                            rootView.setVisibility(View.VISIBLE);
                        }
                    } else if (mode == MODE_LOADMORE) {
                        // Appends to the list the adapter already holds; a null page list throws
                        // and is caught below.
                        list.addAll(resp.getList());
                    }
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("infoService", "speSale parse or bind failed", e);

                } finally {
                    // In finally so the refresh indicator ends whether parsing succeeds or not.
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

    /**
     * Null until the first successful load, unless set through setResp.
     */
    public SpeSaleResp getResp() {
        return resp;
    }

    public void setResp(SpeSaleResp resp) {
        this.resp = resp;
    }

    public class MyAdapter extends BaseAdapter {

        /**
         * Starts empty so the grid shows no cells before the first response.
         */
        private List<SpeSaleEntity> list = new ArrayList<>();

        public void setList(List<SpeSaleEntity> list) {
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
            final SpeSaleEntity entity = list.get(position);
            ViewHolder holder;
            // Views without a holder tag are inflated anew instead of being cast.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_fragment_sale, parent, false);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            XUtilsImageLoader.getInstance(getContext()).display(holder.img, entity.getFirstPhoto());
            holder.title.setText(entity.getTitle());
            holder.price.setText(entity.getPrice());
            holder.time.setText(entity.getTime());
            // Reattached on each bind so a recycled cell opens its current entity.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Covers a null URL, a link no app handles, and a context that cannot start an
                    // activity without a new-task flag; each ends in the failure toast.
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(entity.getTaobaoUrl());
                        intent.setData(uri);
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "启动失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the child views found once per inflated cell so rebinding skips lookups.
     */
    class ViewHolder {
        ImageView img;
        TextView title;
        TextView price;
        TextView time;
    }
}
