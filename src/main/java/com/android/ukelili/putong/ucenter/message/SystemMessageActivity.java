/*
 * Lists system notifications in a list that only pulls up, and switches to a blank view when a
 * response cannot be parsed. At start it logs an analytics event, calls outStart when no login
 * response is held, then loads the first page in mode 233. Pulling up calls loadMore, which sends
 * the last message id and appends the results in mode 234. Both modes share loadData, and each of
 * its outcomes posts the runnable that ends the pull indicator after 500 ms. Rows reuse recycled
 * views through ViewHolder, and each tap logs an event before SystemMessageOnClickListener handles
 * it.
 */
package com.android.ukelili.putong.ucenter.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.listener.SystemMessageOnClickListener;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putongdomain.module.ucenter.message.SysMessageEntity;
import com.android.ukelili.putongdomain.request.ucenter.message.SysMessageReq;
import com.android.ukelili.putongdomain.response.ucenter.message.SysMessageResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends BaseActivity {

    @ViewInject(R.id.titleTextView)
    private TextView titleTv;
    @ViewInject(R.id.listView)
    private PullToRefreshListView listView;
    @ViewInject(R.id.blankView)
    private LinearLayout blankView;
    private MyAdapter adapter;
    /**
     * The backing list for the adapter; it is replaced on a full load and appended to on loadMore.
     */
    private List<SysMessageEntity> messageList = new ArrayList<SysMessageEntity>();

    //下拉handler处理
    private Handler handler = new Handler() {
        // Message 7 ends the pull indicator; the null check covers a callback that arrives before
        // view injection has set listView.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    if (listView != null) {
                        listView.onRefreshComplete();
                    }
                    break;
            }
        }
    };
    //发送handler消息的任务
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(7);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        ViewUtils.inject(this);
        MobclickAgent.onEvent(getActivity(),"systemMessageOnClick");
        // With no login response held, outStart is called, yet the screen still sets up and sends
        // its first request.
        if (PutongApplication.getLoginResp() == null) {
            PutongApplication.outStart();
        }
        initView();
        initData();
    }

    private void initView() {
        titleTv.setText("系统通知");
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        // Only pulling from the end is enabled, so the pull-down callback stays empty and a full
        // reload happens only at creation.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
    }

    private void initData() {
        refresh();
    }

    /**
     * 刷新
     */
    private void refresh() {
        SysMessageReq req = new SysMessageReq();
        loadData(DomainUtils.getParams(req), 233);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // No rows means no cursor, so the indicator is simply released after 500 ms.
        if (messageList == null || messageList.size() == 0) {
            /**
             * 自定义handler消息
             */
            handler.postDelayed(runnable, 500);
            return;
        }
        SysMessageReq req = new SysMessageReq();
        // The id of the last row held becomes the cursor for the next page.
        req.setLastMessageId(messageList.get(messageList.size() - 1).getMessageId());
        loadData(DomainUtils.getParams(req), 234);
    }

    private void loadData(RequestParams params, final int mode) {
        UcenterService.sysMessage(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                Log.i("ucenterService", "sysMessage onSuccess:" + stringResponseInfo.result);
                SysMessageResp resp = JSON.parseObject(JsonUtils.getData(stringResponseInfo.result), SysMessageResp.class);
                // An unparsable response shows the blank view and hides the list. messageList is
                // left as it was, while a network failure changes neither view.
                if (resp == null) {
                    handler.postDelayed(runnable, 500);
                    blankView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    blankView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    if(mode == 233){
                        // A full load that returns null or no messages empties the list, but the
                        // list view stays visible and the blank view stays hidden.
                        if (resp.getMessageList() == null || resp.getMessageList().size() == 0){
                            messageList = new ArrayList<SysMessageEntity>();
                        }else {
                            messageList = resp.getMessageList();
                        }
                    }else if(mode == 234){
                        // Load-more with nothing new keeps the current rows unchanged.
                        if (resp.getMessageList() == null || resp.getMessageList().size() == 0){

                        }else {
                            // Appending needs messageList to accept additions; after a full load
                            // it is the response's own list.
                            messageList.addAll(resp.getMessageList());
                        }
                    }
                    adapter.notifyDataSetChanged();
                    handler.postDelayed(runnable, 500);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("ucenterService", "sysMessage onFailure:" + s);
                handler.postDelayed(runnable, 500);
            }
        });
    }

    /**
     * 返回键点击事件
     *
     * @param v
     */
    @OnClick(2131296318)
    public void back(View v) {
        finish();
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int i) {
            return messageList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            ViewHolder holder = null;
            // Each recycled row is inflated once and keeps its child views in the tag; every call
            // then rebinds all four fields, so no value from an earlier row remains.
            if (view == null){
                holder = new ViewHolder();
                view = LayoutInflater.from(SystemMessageActivity.this).inflate(R.layout.item_sys_message,parent,false);
                holder.timeTv = (TextView)view.findViewById(R.id.timeTv);
                holder.titleTv = (TextView)view.findViewById(R.id.titleTv);
                holder.desTv = (TextView)view.findViewById(R.id.desTv);
                holder.photoIv = (ImageView)view.findViewById(R.id.photoIv);

                view.setTag(holder);
            }else{
                holder = (ViewHolder)view.getTag();
            }
            SysMessageEntity entity = messageList.get(i);
            holder.timeTv.setText(entity.getCreateTime());
            holder.titleTv.setText(entity.getMessageTitle());
            holder.desTv.setText(entity.getContent());
            XUtilsImageLoader.getInstance(SystemMessageActivity.this).display(holder.photoIv,entity.getMessagePhoto());

            // A new listener on every bind ties a recycled view's click to the entity now at this
            // position, not to the row it first showed.
            final View.OnClickListener itemClick = new SystemMessageOnClickListener(SystemMessageActivity.this,entity);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is counted before the shared listener acts on it.
                    MobclickAgent.onEvent(getActivity(),"systemMessageItemClick");
                    itemClick.onClick(v);
                }
            });
            return view;
        }
    }

    class ViewHolder{
        TextView timeTv;
        TextView titleTv;
        TextView desTv;
        ImageView photoIv;
    }
}
