/*
 * Shows users matching the search string held by SearchPageActivity in a paged list, with a follow
 * button on each row. initData fetches the first page and replaces data. Reaching the bottom calls
 * loadMore, which requests the users after the last shown user id and appends them. Each row's
 * button sends a follow or unfollow request chosen by that row's followState, and on success flips
 * the state locally and redraws the list. Tapping a portrait opens that user in UcenterActivity.
 */
package com.android.ukelili.putong.tag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.RefreshList;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.TagService;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putongdomain.module.SearchUserListEntity;
import com.android.ukelili.putongdomain.request.tag.DeleteUserFollowReq;
import com.android.ukelili.putongdomain.request.tag.SearchUserListReq;
import com.android.ukelili.putongdomain.request.tag.UserFollowReq;
import com.android.ukelili.putongdomain.response.tag.SearchUserListResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.LoadMoreListView;
import com.android.ukelili.view.XCRoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by SearchPageActivity and created with arguments, because initData reads both.
 */
public class TagUserFragment extends Fragment{

    private View rootView;
    @ViewInject(R.id.listView)
    private LoadMoreListView listView;

    /**
     * Replaced by initData and appended to by loadMore. MyAdapter reads it on each call, so a
     * replaced reference shows after notifyDataSetChanged.
     */
    private List<SearchUserListEntity> data = new ArrayList<SearchUserListEntity>();

    private MyAdapter adapter;

    private String searchStr;

    /**
     * Holds the last parsed page, overwritten by each successful response.
     */
    private SearchUserListResp resp;
    /**
     * Set in onActivityCreated, after onCreateView has started the first request. getView uses it
     * to draw portraits.
     */
    private XUtilsImageLoader utils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        // Inflated without a parent, so the layout root's layout_ attributes are not turned into
        // layout params here.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tag_user, null);
        // Fills listView from rootView. initView needs it to be set first.
        ViewUtils.inject(this, rootView);
        initView();
        initData();
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        utils = XUtilsImageLoader.getInstance(getActivity());
    }

    private void initView(){
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setMyPullUpListViewCallBack(new LoadMoreListView.MyPullUpListViewCallBack(){
            @Override
            public void scrollBottomState(){
                loadMore();
            }
        });
    }

    public void initData(){
        // Re-enables paging that an earlier short first page may have turned off.
        listView.setCanLoadMore(true);
        // Stores the search string from the arguments. The request itself uses the activity's
        // search string.
        searchStr = getArguments().getString("searchStr");
        SearchUserListReq req = new SearchUserListReq();
        req.setSearchStr(((SearchPageActivity)getActivity()).getSearchStr());
        TagService.searchUserList(DomainUtils.getParams(req), new RequestCallBack<String>(){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo){
                Log.i("tags", "followList onSuccess:" + responseInfo.result);
                // JsonUtils.getData extracts the payload. A null or empty payload leaves data and
                // the list unchanged.
                String dataStr = JsonUtils.getData(responseInfo.result);
                if(!TextUtils.isEmpty(dataStr)){
                    resp = JSON.parseObject(dataStr, SearchUserListResp.class);
                    // Fewer than 10 users marks the last page. For example, 7 results stop the
                    // bottom-scroll requests.
                    if(resp.getList().size() < 10){
                        listView.setCanLoadMore(false);
                    }
                    // Replacing the reference is enough, because MyAdapter reads data on every
                    // call.
                    data = resp.getList();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg){
                Log.i("tags", "followList onFailure:" + msg);
            }
        });
    }

    private void loadMore(){
        SearchUserListReq req = new SearchUserListReq();
        req.setSearchStr(((SearchPageActivity)getActivity()).getSearchStr());
        // Cursor paging from the last shown user's id. It reads the last element, so data must be
        // non-empty when this runs.
        req.setLastUserId(data.get(data.size() - 1).getUserId());
        TagService.searchUserList(DomainUtils.getParams(req), new RequestCallBack<String>(){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo){
                Log.i("tags", "followList onSuccess:" + responseInfo.result);
                String dataStr = JsonUtils.getData(responseInfo.result);
                if(!TextUtils.isEmpty(dataStr)){
                    resp = JSON.parseObject(dataStr, SearchUserListResp.class);
                    // Same last-page rule as the first page: a page of under 10 turns paging off.
                    if(resp.getList().size() < 10){
                        listView.setCanLoadMore(false);
                    }
                    // data is the list object taken from the first response, so this appends to
                    // that object.
                    data.addAll(resp.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg){
                Log.i("tags", "followList onFailure:" + msg);
            }
        });
    }

    /**
     * Reads data on every call, with positions doubling as item ids.
     */
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount(){
            return data.size();
        }

        @Override
        public Object getItem(int i){
            return data.get(i);
        }

        @Override
        public long getItemId(int i){
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup){
            // The row is inflated and its four views cached in a ViewHolder tag only once.
            // Recycled rows reuse the holder.
            ViewHolder holder = null;
            final SearchUserListEntity entity = data.get(position);
            if(convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_tag_user, viewGroup, false);
                holder.portrait = (XCRoundImageView)convertView.findViewById(R.id.portrait);
                holder.userName = (TextView)convertView.findViewById(R.id.userName);
                holder.desTv = (TextView)convertView.findViewById(R.id.desTv);
                holder.follow = (TextView)convertView.findViewById(R.id.follow);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            utils.displayRoundImage(holder.portrait, entity.getHeadPhoto());
            holder.userName.setText(entity.getUserName());
            holder.desTv.setText(entity.getDisplayStr());
            // Any followState other than "no" counts as followed, so the button unfollows.
            // MyOnClick gets true to follow and false to unfollow.
            if("no".equals(entity.getFollowState())){
                holder.follow.setBackgroundResource(R.drawable.follow);
                holder.follow.setOnClickListener(new MyOnClick(holder.follow, true, entity));
                // Set in both branches, so drawing any row sets the shared RefreshList flag.
                RefreshList.ucenterFragment = true;
            }else{
                holder.follow.setBackgroundResource(R.drawable.unfollow);
                holder.follow.setOnClickListener(new MyOnClick(holder.follow, false, entity));
                RefreshList.ucenterFragment = true;
            }
            // A new listener is attached on each draw. It reads data at the row's position when
            // clicked.
            holder.portrait.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    Intent intent = new Intent(getActivity(), UcenterActivity.class);
                    intent.putExtra("userId", data.get(position).getUserId());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Click handler for one row's follow button. flag picks the request: true sends userFollow and
     * false sends deleteUserFollow. On success it changes followState on the entity held in data
     * and redraws, which makes getView swap the button's background and listener. Failures are
     * only logged.
     */
    class MyOnClick implements View.OnClickListener{
        TextView followTv;
        boolean flag;
        SearchUserListEntity userEntity;

        public MyOnClick(TextView followTv, boolean flag, SearchUserListEntity userEntity){
            this.followTv = followTv;
            this.flag = flag;
            this.userEntity = userEntity;
        }

        @Override
        public void onClick(View view){
            if(flag){
                UserFollowReq req = new UserFollowReq();
                req.setFollowUserId(userEntity.getUserId());
                TagService.userFollow(DomainUtils.getParams(req), new RequestCallBack<String>(){
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo){
                        Log.i("tags", "userFollow onSuccess:" + responseInfo.result);
                        // Updates the entity object held in data, so the redrawn row shows the
                        // unfollow button.
                        userEntity.setFollowState("yes");
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg){
                        Log.i("tags", "userFollow onFailure:" + msg);
                    }
                });
            }else{
                DeleteUserFollowReq req = new DeleteUserFollowReq();
                req.setFollowUserId(userEntity.getUserId());
                TagService.deleteUserFollow(DomainUtils.getParams(req), new RequestCallBack<String>(){
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo){
                        Log.i("tags", "deleteUserFollow onSuccess:" + responseInfo.result);
                        userEntity.setFollowState("no");
                        adapter.notifyDataSetChanged();
                        // Only unfollowing shows a toast. The duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(getActivity(), "已取消关注", 0).show();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg){
                        Log.i("tags", "deleteUserFollow onFailure:" + msg);
                    }
                });
            }
        }
    }

    /**
     * Row view cache, stored as the row view's tag.
     */
    class ViewHolder{
        XCRoundImageView portrait;
        TextView userName;
        TextView desTv;
        TextView follow;
    }
}
