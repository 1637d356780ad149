/*
 * Shows the user's message screen: group header rows first, then individual praise, comment and
 * follow messages fetched from the message service. A pull-down reloads from the start in mode
 * 233. A pull-up sends the id of the last loaded message in mode 234. Both go through loadData,
 * whose callback updates the two lists, notifies the adapter and schedules the refresh indicator
 * to close. The adapter treats both lists as one sequence. Header taps open SystemMessageActivity,
 * message taps go to MessageItemOnClickListener, and avatar taps open UcenterActivity for that
 * user.
 */
package com.android.ukelili.putong.ucenter.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.listener.MessageItemOnClickListener;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putongdomain.module.MessageGroupEntity;
import com.android.ukelili.putongdomain.module.NewMessageEntity;
import com.android.ukelili.putongdomain.request.BaseRequest;
import com.android.ukelili.putongdomain.request.ucenter.MessageNewReq;
import com.android.ukelili.putongdomain.response.ucenter.MessageNewResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.XCRoundImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class NewMessageActivity extends BaseActivity {

    @ViewInject(R.id.titleTextView)
    private TextView titleTextView;
    @ViewInject(R.id.listView)
    private PullToRefreshListView listView;
    private MyAdapter adapter;
    /**
     * Header rows; replaced only by a mode 233 load and never appended to.
     */
    private ArrayList<MessageGroupEntity> messageGroupList = new ArrayList<MessageGroupEntity>();
    /**
     * Message rows shown after the headers; its last element's id is the paging cursor used by
     * loadMore.
     */
    private ArrayList<NewMessageEntity> messageList = new ArrayList<NewMessageEntity>();
    //下拉handler处理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread. Message 7 ends the pull-to-refresh indicator, and every
            // load path finishes by posting runnable so the gesture is always released, including
            // on failure.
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
        setContentView(R.layout.activity_new_message);
        ViewUtils.inject(this);
        // initView must run first so the adapter exists before the load callback calls
        // notifyDataSetChanged.
        initView();
        initData();
    }

    private void initView(){
        // Opening this screen resets the app-wide unread counter to zero.
        PutongApplication.noReadCount = 0;
        titleTextView.setText("消息");
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        // Both pull directions are enabled: pull-down maps to a full reload and pull-up to loading
        // more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
    }

    private void initData(){
        // With no user id, outStart is called, but the request below is still built and sent.
        if (TextUtils.isEmpty(BaseRequest.getUserId())) {
            PutongApplication.outStart();
        }
        MessageNewReq req = new MessageNewReq();
        loadData(DomainUtils.getParams(req),233);
    }

    /**
     * 加载更多
     */
    private void loadMore(){
        // With nothing loaded there is no last message id to page from, so only the indicator is
        // closed, after 500 ms.
        if (messageList == null || messageList.size() == 0){
            /**
             * 自定义handler消息
             */
            handler.postDelayed(runnable,500);
            return;
        }
        MessageNewReq req = new MessageNewReq();
        // The last message currently held is the cursor; with 20 rows loaded, messageList.get(19)
        // supplies it.
        req.setLastMessageId(messageList.get(messageList.size()-1).getMessageId());
        loadData(DomainUtils.getParams(req),234);
    }

    private void loadData(RequestParams params, final int mode){
        UcenterService.messageNew(params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                Log.i("ucenterService", "messageNew onSuccess:" + stringResponseInfo.result);
                // The body passes through JsonUtils.getData before fastjson maps it; a null result
                // is treated below as an empty response.
                MessageNewResp resp = JSON.parseObject(JsonUtils.getData(stringResponseInfo.result), MessageNewResp.class);

                // A missing response or group list clears the groups in mode 233. In mode 234
                // the groups in the response are ignored and the current ones are kept.
                if (resp == null || resp.getMessageGroupList() == null) {
                    // The casts below and at 276 need the parsed lists to be ArrayList instances,
                    // or a ClassCastException is thrown.
                    if (mode == 233){
                        messageGroupList = new ArrayList<MessageGroupEntity>();
                    }
                }else{
                    if (mode == 233){
                        messageGroupList = (ArrayList<MessageGroupEntity>) resp.getMessageGroupList();
                    }
                }

                // A missing message list empties the messages in mode 233 and keeps them in 234.
                // Otherwise 233 replaces the list and 234 appends to it.
                if (resp == null || resp.getMessageList() == null) {
                    if (mode == 233){
                        messageList = new ArrayList<NewMessageEntity>();
                    }
                }else{
                    if(mode == 233){
                        messageList = (ArrayList<NewMessageEntity>) resp.getMessageList();
                    }else{
                        // Example: 20 loaded messages plus 20 returned makes 40 message rows after
                        // the headers.
                        messageList.addAll(resp.getMessageList());
                    }
                }
                adapter.notifyDataSetChanged();
                // The indicator closes 500 ms after the list is redrawn.
                handler.postDelayed(runnable,500);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("ucenterService", "messageNew onFailure:" + s);
                // A failed request leaves both lists and the display as they were and only
                // releases the indicator.
                handler.postDelayed(runnable,500);
            }
        });
    }

    /**
     * 返回键点击事件
     *
     * @param v
     */
    @OnClick(2131296317)
    public void back(View v) {
        finish();
    }

    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Example: 2 groups and 5 messages give 7 rows; rows 0 and 1 are groups, and row 2 is
            // messageList[0].
            return messageGroupList.size()+messageList.size();
        }

        @Override
        public Object getItem(int i) {
            if(i < messageGroupList.size()){
                return messageGroupList.get(i);
            }
            try {
                // Positions past the headers are shifted down by the header count. An index beyond
                // both lists returns null instead of throwing.
                return messageList.get(i-messageGroupList.size());
            } catch (IndexOutOfBoundsException e) {
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            // The recycled view is never reused; each call inflates the layout that matches the
            // row's kind.
            if(i < messageGroupList.size()){
                view = LayoutInflater.from(NewMessageActivity.this).inflate(R.layout.item_message_new_header,parent,false);
                XCRoundImageView icon = (XCRoundImageView)view.findViewById(R.id.icon);
                TextView titleTv = (TextView)view.findViewById(R.id.titleTv);
                TextView desTv = (TextView)view.findViewById(R.id.desTv);
                final TextView messageCountTv = (TextView)view.findViewById(R.id.messageCountTv);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The badge is hidden at once on tap, before SystemMessageActivity opens,
                        // so the row looks read when the user returns.
                        messageCountTv.setVisibility(View.GONE);
                        Intent intent = new Intent(NewMessageActivity.this,SystemMessageActivity.class);
                        startActivity(intent);
                    }
                });

                MessageGroupEntity entity = messageGroupList.get(i);
                XUtilsImageLoader.getInstance(NewMessageActivity.this).displayRoundImage(icon, entity.getIcon());
                titleTv.setText(entity.getGroupTitle());
                desTv.setText(entity.getGroupDesc());
                // The badge is hidden only when the count is the exact string "0"; any other
                // value, including null, shows it.
                if("0".equals(entity.getGroupNum())){
                    messageCountTv.setVisibility(View.GONE);
                }else{
                    messageCountTv.setVisibility(View.VISIBLE);
                }

            }else{
                NewMessageEntity entity = messageList.get(i-messageGroupList.size());
                // The message type picks the layout. Praise shows a photo but no text, comment
                // adds the content text, and follow has neither photo nor content.
                if("praise".equals(entity.getType())){
                    view = LayoutInflater.from(NewMessageActivity.this).inflate(R.layout.item_sys_message_praise,parent,false);
                    XCRoundImageView portrait = (XCRoundImageView) view.findViewById(R.id.portrait);
                    TextView userNameTv = (TextView)view.findViewById(R.id.userNameTv);
                    TextView timeTv = (TextView)view.findViewById(R.id.timeTv);
                    ImageView messagePhotoIv = (ImageView) view.findViewById(R.id.messagePhotoIv);

                    XUtilsImageLoader.getInstance(NewMessageActivity.this).displayRoundImage(portrait, entity.getHeadPhoto());
                    userNameTv.setText(entity.getUserName());
                    timeTv.setText(entity.getCreateTime());
                    XUtilsImageLoader.getInstance(NewMessageActivity.this).display(messagePhotoIv, entity.getMessagePhoto());
                    // Row taps go to the shared item listener, and avatar taps below open that
                    // sender's user page.
                    view.setOnClickListener(new MessageItemOnClickListener(entity,NewMessageActivity.this));
                    portrait.setOnClickListener(new PortraitOnClick(entity.getUserId()));
                }
                if("comment".equals(entity.getType())){
                    view = LayoutInflater.from(NewMessageActivity.this).inflate(R.layout.item_message_new,parent,false);
                    XCRoundImageView portrait = (XCRoundImageView) view.findViewById(R.id.portrait);
                    TextView userNameTv = (TextView)view.findViewById(R.id.userNameTv);
                    TextView contentTv = (TextView)view.findViewById(R.id.contentTv);
                    TextView timeTv = (TextView)view.findViewById(R.id.timeTv);
                    ImageView messagePhotoIv = (ImageView) view.findViewById(R.id.messagePhotoIv);

                    XUtilsImageLoader.getInstance(NewMessageActivity.this).displayRoundImage(portrait, entity.getHeadPhoto());
                    userNameTv.setText(entity.getUserName());
                    contentTv.setText(entity.getContent());
                    timeTv.setText(entity.getCreateTime());
                    XUtilsImageLoader.getInstance(NewMessageActivity.this).display(messagePhotoIv, entity.getMessagePhoto());
                    view.setOnClickListener(new MessageItemOnClickListener(entity,NewMessageActivity.this));
                    portrait.setOnClickListener(new PortraitOnClick(entity.getUserId()));
                }
                if("follow".equals(entity.getType())){
                    view = LayoutInflater.from(NewMessageActivity.this).inflate(R.layout.item_message_new_follow,parent,false);
                    XCRoundImageView portrait = (XCRoundImageView) view.findViewById(R.id.portrait);
                    TextView userNameTv = (TextView)view.findViewById(R.id.userNameTv);
                    TextView timeTv = (TextView)view.findViewById(R.id.timeTv);

                    XUtilsImageLoader.getInstance(NewMessageActivity.this).displayRoundImage(portrait, entity.getHeadPhoto());
                    userNameTv.setText(entity.getUserName());
                    timeTv.setText(entity.getCreateTime());
                    view.setOnClickListener(new MessageItemOnClickListener(entity,NewMessageActivity.this));
                    portrait.setOnClickListener(new PortraitOnClick(entity.getUserId()));
                }
            }
            return view;
        }
    }

    class PortraitOnClick implements View.OnClickListener{

        private String userId;

        public PortraitOnClick(String userId){
            // The user id is captured when the row is bound, so each avatar opens the user it was
            // built for.
            this.userId = userId;
        }

        @Override
        public void onClick(View v) {
            Intent ucenterIntent = new Intent(NewMessageActivity.this,
                    UcenterActivity.class);
            // UcenterActivity receives the target user under the "userId" extra.
            ucenterIntent.putExtra("userId", userId);
            startActivity(ucenterIntent);
        }
    }

    class ViewHolder{
        XCRoundImageView portrait;
        TextView userNameTv;
        TextView contentTv;
        TextView timeTv;
        ImageView messagePhotoIv;
    }
}
