/*
 * Runs a search for collections in a pull-to-refresh, load-more list and keeps each row's praise
 * state in step with the server and with the screen a row opens. initData fetches the first page
 * for the search string of the host activity, which must be a SearchPageActivity, and replaces
 * dataList. loadMore appends further pages, using the last item's ownToyId as the cursor, and
 * MyAdapter draws every row from dataList. Praise taps change the row and dataList at once and are
 * reverted if the request fails. currentPosition records the opened row so that OwnToyPraiseAction
 * events from EventBus can update it later.
 */
package com.android.ukelili.putong.tag;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ukelili.adapter.SearchHistoryAdapter;
import com.android.ukelili.putong.ConstantPool;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.OwnToyPraiseAction;
import com.android.ukelili.putong.service.utils.CollectionService;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.TagService;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.android.ukelili.putongdomain.request.collection.OwnToyPraiseReq;
import com.android.ukelili.putongdomain.request.tag.SearchOwnToyListReq;
import com.android.ukelili.putongdomain.response.collection.ListTopEntity;
import com.android.ukelili.putongdomain.response.collection.ListTopResp;
import com.android.ukelili.utils.SPUtils;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.XCRoundImageView;
import com.android.ukelili.view.waterpullview.LoadMoreXListView;
import com.android.ukelili.view.waterpullview.PLA_AdapterView;
import com.android.ukelili.view.waterpullview.ScaleImageView;
import com.android.ukelili.view.waterpullview.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 合集Fragment
 */
public class TagCollectionFragment extends Fragment implements ConstantPool, XListView.IXListViewListener {
    /**
     * Injected from rootView by ViewUtils.inject in onCreateView, so every method that touches it
     * must run after that call.
     */
    @ViewInject(R.id.listView)
    private LoadMoreXListView listView;
    /**
     * Draws its rows straight from dataList, so any change to dataList has to be followed by
     * notifyDataSetChanged.
     */
    private MyAdapter adapter;
    private View headerView;
    /**
     * A successful first-page load replaces this with a new list object, while loadMore appends to
     * it in place. loadMore compares references to tell whether a refresh happened while its
     * request was pending.
     */
    private List<ListTopEntity> dataList = new ArrayList<ListTopEntity>();
    private BitmapUtils utils;
    private View rootView;
    /**
     * Built by initWindow. initData dismisses it, so it must exist before the first initData call.
     */
    private PopupWindow popupWindow;
    private String searchStr;
    /**
     * The dataList index of the row last opened from the list, or -1 if no row has been opened.
     * The praise event handler updates only this row.
     */
    private int currentPosition = -1;
    /**
     * Stays true until the first search response arrives, whether it succeeds or fails, so the
     * "nothing found" toast is never shown for the initial load.
     */
    private boolean isCreate = true;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 7 ends the pull-to-refresh animation. It is sent after a refresh succeeds
            // or fails and after a load-more fails.
            if (msg.what == 7) {
                listView.stopRefresh();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tags_collection, container, false);
        ViewUtils.inject(this, rootView);
        // Guarded so that a repeated onCreateView on the same instance does not register it again.
        // onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView creates the adapter and the popup that initData uses, so it has to run first.
        initView();
        initData();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView. MyAdapter.getView uses this BitmapUtils to load each row's
        // first photo.
        utils = new BitmapUtils(getActivity());
    }

    /**
     * Inflates the tag card layout and adds it to listView as a header view.
     */
    private void buildHeaderView() {
        headerView = LayoutInflater.from(this.getActivity()).inflate(R.layout.layout_tags_card, null);
        listView.addHeaderView(headerView);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        // Turns on the load-more footer. With this fragment as the listener, pull to refresh calls
        // onRefresh and load more calls onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setListener(new LoadMoreXListView.onTouchListener() {
            @Override
            public void onTouch(MotionEvent ev) {

            }
        });
        listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
                // The id comes from MyAdapter.getItemId, which returns the dataList index, so a
                // non-negative id can index dataList directly. Negative ids are ignored.
                if (id >= 0) {
                    Intent intent = new Intent(getActivity(), OwnToyActivity.class);
                    intent.putExtra("ownToyId", dataList.get((int) id).getOwnToyId());
                    // Recorded so that a later OwnToyPraiseAction updates this row.
                    currentPosition = (int) id;
                    startActivity(intent);
                }
            }
        });
        initWindow();
    }

    /**
     * Builds a focusable, full-width popup that lists the search history read from SPUtils, with a
     * "搜索历史" row as its header. The local listView hides the field of the same name, so only the
     * popup's list is set up here.
     */
    private void initWindow() {
        View popView = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_search_history, null);
        ListView listView = (ListView) popView.findViewById(R.id.listView);
        List<String> hisList = SPUtils.readHistory();
        View head = LayoutInflater.from(this.getActivity()).inflate(R.layout.item_search_history, null);
        TextView textView = (TextView) head.findViewById(R.id.textView);
        textView.setText("搜索历史");
        listView.addHeaderView(head);
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(hisList, this.getActivity());
        listView.setAdapter(adapter);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set along with outside touchability so that a touch outside the
        // popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 请求数据
     */
    private void initData() {
        listView.smoothScrollToPosition(0);
        // Closes the history popup each time a search starts.
        popupWindow.dismiss();
        SearchOwnToyListReq req = new SearchOwnToyListReq();
        // The cast requires this fragment to be attached to a SearchPageActivity. The same string
        // is then saved to search history before the request is sent.
        req.setSearchStr(((SearchPageActivity) this.getActivity()).getSearchStr());
        SPUtils.addItem(req.getSearchStr());
        TagService.searchOwnToyList(DomainUtils.getParams(req), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("Huskar", "searchOwnToyList onSuccess:" + responseInfo.result);
                // Assigns a new list instead of clearing the old one, which is what lets a pending
                // loadMore detect the refresh.
                dataList = JsonUtils.getDataObj(responseInfo.result, ListTopResp.class).getList();
                adapter.notifyDataSetChanged();
                // Ends the refresh animation through the handler.
                handler.sendEmptyMessage(7);
                // The toast needs an empty result, a visible fragment and a response that is not
                // the first. For example, a first load that returns 0 items shows nothing and sets
                // isCreate to false. A later refresh that returns 0 items while the fragment is
                // visible shows the toast.
                if (dataList.size() == 0 && TagCollectionFragment.this.isVisible() && !isCreate) {
                    Toast.makeText(TagCollectionFragment.this.getActivity(), "没有找到相关草场", Toast.LENGTH_SHORT).show();
                }
                isCreate = false;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("Huskar", "searchOwnToyList onFailure" + msg);
                handler.sendEmptyMessage(7);
                isCreate = false;
            }
        });
    }


    /**
     * 加载更多的数据
     */
    private void loadMore() {
        // An empty list gives no cursor to page from, so the footer is simply stopped.
        if (dataList.size() != 0) {
            SearchOwnToyListReq req = new SearchOwnToyListReq();
            req.setSearchStr(((SearchPageActivity) this.getActivity()).getSearchStr());
            // The last loaded item's ownToyId is sent as nowId, so each page request depends on
            // the list already shown.
            req.setNowId(dataList.get(dataList.size() - 1).getOwnToyId());
            // Captures the list object that is current when the request is sent.
            final List<ListTopEntity> requestList = dataList;
            TagService.searchOwnToyList(DomainUtils.getParams(req), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("Huskar", "searchOwnToyList onSuccess:" + responseInfo.result);
                    // Drops the page if a refresh replaced dataList while the request was pending.
                    // For example, load more is sent against list A, then a refresh sets dataList
                    // to list B. When this reply arrives dataList is not A, so nothing is appended
                    // and only the footer stops.
                    if (dataList != requestList) {
                        listView.stopLoadMore();
                        return;
                    }
                    dataList.addAll(JsonUtils.getDataObj(responseInfo.result, ListTopResp.class).getList());
                    adapter.notifyDataSetChanged();
                    listView.stopLoadMore();
                    // Parses the response a second time. An empty page shows the "no more content"
                    // toast.
                    if (JsonUtils.getDataObj(responseInfo.result, ListTopResp.class).getList().size() == 0) {
                        Toast.makeText(TagCollectionFragment.this.getActivity(), "没有更多内容", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.i("Huskar", "searchOwnToyList onFailure" + msg);
                    listView.stopLoadMore();
                    handler.sendEmptyMessage(7);
                }
            });
        } else {
            listView.stopLoadMore();
        }
    }

    /**
     * Public entry point for re-running the search. initData already scrolls to the top, and this
     * scrolls again after the request has been started.
     */
    public void refresh() {
        initData();
        listView.smoothScrollToPosition(0);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called by EventBus on the main thread. Action 202 clears the praise on the row at
     * currentPosition and action 200 sets it. Any other action does nothing, and so does any event
     * that arrives before a row has been opened.
     */
    public void onEventMainThread(OwnToyPraiseAction event) {
        if (currentPosition < 0) {
            return;
        }
        if (event.getAction() == 202) {
            ownToyDeletePriase(currentPosition);
        } else if (event.getAction() == 200) {
            ownToyPriase(currentPosition);
        }
    }

    //收藏成功
    public void ownToyPriase(int position) {
        // getChildAt counts the rows currently on screen, so the first visible position is
        // subtracted, and the +1 skips one leading child. If that child is null the row is off
        // screen, and neither the view nor dataList is updated.
        View itemLayout = listView.getChildAt(position + 1 - listView.getFirstVisiblePosition());
        if (itemLayout != null) {
            TextView likeCountTv = (TextView) itemLayout.findViewById(R.id.praiseCountTv);
            TextView praiseIcon = (TextView) itemLayout.findViewById(R.id.praiseIcon);
            // Integer.parseInt throws NumberFormatException unless the displayed count is a plain
            // integer. For example, "12" becomes "13".
            int likeCount = Integer.parseInt(likeCountTv.getText().toString());
            praiseIcon.setBackgroundResource(R.drawable.praise_on);
            // Indexes dataList with currentPosition rather than the position parameter. The event
            // handler passes currentPosition, so the two agree there.
            dataList.get(currentPosition).setPraiseState("yes");
            likeCountTv.setText(likeCount + 1 + "");
        }
    }

    //取消收藏
    public void ownToyDeletePriase(int position) {
        // Uses the same row lookup as ownToyPriase. If the row is on screen, it shows the off
        // icon, sets the item's state to "no" and subtracts one from the displayed count, so "8"
        // becomes "7".
        View itemLayout = listView.getChildAt(position + 1 - listView.getFirstVisiblePosition());
        if (itemLayout != null) {
            TextView likeCountTv = (TextView) itemLayout.findViewById(R.id.praiseCountTv);
            TextView praiseIcon = (TextView) itemLayout.findViewById(R.id.praiseIcon);
            int likeCount = Integer.parseInt(likeCountTv.getText().toString());
            praiseIcon.setBackgroundResource(R.drawable.praise_off);
            dataList.get(currentPosition).setPraiseState("no");
            likeCountTv.setText(likeCount - 1 + "");
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    /**
     * 自定义适配器
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns one row for each dataList item.
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the position itself. The item click handler relies on this to map the id
            // back to a dataList index.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates item_collection and caches its child views in a ViewHolder stored
            // as the view's tag. A recycled row reads that holder back.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_collection, null);
                holder.photo = (ScaleImageView) convertView.findViewById(R.id.photo);
                holder.toyNameTv = (TextView) convertView.findViewById(R.id.toyNameTv);
                holder.portrait = (XCRoundImageView) convertView.findViewById(R.id.portrait);
                holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
                holder.countTv = (TextView) convertView.findViewById(R.id.countTv);
                holder.praiseCountTv = (TextView) convertView.findViewById(R.id.praiseCountTv);
                holder.praiseIcon = (TextView) convertView.findViewById(R.id.praiseIcon);
                holder.tagTv = (TextView) convertView.findViewById(R.id.tagTextView);
                holder.pictureNumTv = (TextView) convertView.findViewById(R.id.pictureNum);
                holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.priaseLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ListTopEntity resp = dataList.get(position);
            // When the photo loads, the bitmap is set and its pixel width and height are passed to
            // the ScaleImageView.
            utils.display(holder.photo, resp.getFirstPhoto(), new BitmapLoadCallBack<View>() {
                @Override
                public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                    ((ScaleImageView) container).setImageBitmap(bitmap);
                    ((ScaleImageView) container).setImageWidth(bitmap.getWidth());
                    ((ScaleImageView) container).setImageHeight(bitmap.getHeight());
                }

                @Override
                public void onLoadFailed(View container, String uri, Drawable drawable) {

                }
            });
            XUtilsImageLoader.getInstance(getActivity()).displayRoundImage(holder.portrait, resp.getHeadPhoto());
            holder.toyNameTv.setText(resp.getToyTitle());
            holder.nickName.setText(resp.getUserName());
            holder.nickName.setSelected(true);
            holder.countTv.setText(resp.getCountStr());
            holder.countTv.setSelected(true);
            holder.pictureNumTv.setText(resp.getPhotoCount());
            holder.praiseCountTv.setText(resp.getLikeCount());
            // The tag text is hidden when buyStr is null or empty.
            if (TextUtils.isEmpty(resp.getBuyStr())) {
                holder.tagTv.setVisibility(View.GONE);
            } else {
                holder.tagTv.setVisibility(View.VISIBLE);
                holder.tagTv.setText(resp.getBuyStr());
            }
            // Only the exact string "yes" shows as praised. Any other value, null included, shows
            // as unpraised.
            if ("yes".equals(resp.getPraiseState())) {
                holder.praiseCountTv.setTextColor(getActivity().getResources().getColorStateList(R.color.postNameColor));
                holder.praiseIcon.setBackgroundResource(R.drawable.praise_on);
            } else {
                holder.praiseCountTv.setTextColor(getActivity().getResources().getColorStateList(R.color.textGray));
                holder.praiseIcon.setBackgroundResource(R.drawable.praise_off);
            }
            // Listeners are rebound on every call because a recycled convertView still holds the
            // listeners of the row it showed before. MyOnClick takes this call's position and
            // holder.
            holder.praiseLayout.setOnClickListener(new MyOnClick(position, holder));
            holder.portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TagCollectionFragment.this.getActivity(), UcenterActivity.class);
                    intent.putExtra("userId", resp.getUserId());
                    startActivity(intent);
                }
            });
            holder.nickName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TagCollectionFragment.this.getActivity(), UcenterActivity.class);
                    intent.putExtra("userId", resp.getUserId());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's child views so that findViewById runs only once for each inflated row.
     */
    class ViewHolder {
        ScaleImageView photo;
        TextView toyNameTv;
        XCRoundImageView portrait;
        TextView nickName;
        TextView countTv;
        TextView pictureNumTv;
        TextView praiseCountTv;
        TextView praiseIcon;
        TextView tagTv;
        LinearLayout praiseLayout;
    }

    /**
     * 点赞的监听
     */
    public class MyOnClick implements View.OnClickListener {
        /**
         * The dataList index the row showed when it was bound, and the holder for that row's
         * views.
         */
        int position = 0;
        ViewHolder holder;

        public MyOnClick(int position, ViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Toggles based on the item's state in dataList, not on the icon. The view and
            // dataList change at once, and the request is sent afterwards. For example, with count
            // "12" and state "no", the state becomes "yes", the text becomes "13" and praise() is
            // called.
            int likeCount = Integer.parseInt(holder.praiseCountTv.getText().toString());
            if ("yes".equals(dataList.get(position).getPraiseState())) {
                dataList.get(position).setPraiseState("no");
                holder.praiseIcon.setBackgroundResource(R.drawable.praise_off);
                holder.praiseCountTv.setText(likeCount - 1 + "");
                holder.praiseCountTv.setTextColor(getActivity().getResources().getColorStateList(R.color.textGray));
                deletePraise();
            } else {
                dataList.get(position).setPraiseState("yes");
                holder.praiseIcon.setBackgroundResource(R.drawable.praise_on);
                holder.praiseCountTv.setText(likeCount + 1 + "");
                holder.praiseCountTv.setTextColor(getActivity().getResources().getColorStateList(R.color.putongTheme));
                praise();
            }
        }

        /**
         * Sends the praise for the entity captured at this point. On failure, the entity's state
         * goes back to "no" and notifyDataSetChanged redraws the row from dataList, which also
         * shows the entity's stored like count again.
         */
        private void praise() {
            OwnToyPraiseReq req = new OwnToyPraiseReq();
            final ListTopEntity entity = dataList.get(position);
            req.setOwnToyId(entity.getOwnToyId());
            CollectionService.praise(DomainUtils.getParams(req), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("collectionService", "praise onSuccess:" + responseInfo.result);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.i("collectionService", "praise onFailure:" + msg);
                    entity.setPraiseState("no");
                    adapter.notifyDataSetChanged();
                }
            });
        }

        /**
         * The reverse of praise. On failure, the state goes back to "yes" and the row is redrawn
         * from the entity.
         */
        private void deletePraise() {
            OwnToyPraiseReq req = new OwnToyPraiseReq();
            final ListTopEntity entity = dataList.get(position);
            req.setOwnToyId(entity.getOwnToyId());
            CollectionService.deletePraise(DomainUtils.getParams(req), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("collectionService", "deletePraise onSuccess:" + responseInfo.result);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.i("collectionService", "deletePraise onFailure:" + msg);
                    entity.setPraiseState("yes");
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
