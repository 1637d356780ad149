/*
 * Shows the tags and users that one user follows, as a two-group expandable list, and lets the
 * viewer follow or unfollow each entry. onCreate injects the views, builds the adapter, then
 * requests the follow list for the "userId" intent extra. On success the reply replaces the shared
 * resp field, the adapter is notified and both groups are expanded. The adapter reads resp on each
 * call, with group 0 for tags and group 1 for users. The two click listeners send follow or
 * unfollow requests; on success they flip the entity's follow state in place, redraw the list and
 * set RefreshList.ucenterFragment.
 */
package com.android.ukelili.putong.ucenter.follow;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.db.DbSearchActivity;
import com.android.ukelili.putong.eventbus.RefreshList;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.TagService;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putongdomain.module.SearchUserListEntity;
import com.android.ukelili.putongdomain.request.tag.DeleteFollowReq;
import com.android.ukelili.putongdomain.request.tag.DeleteUserFollowReq;
import com.android.ukelili.putongdomain.request.tag.FollowListReq;
import com.android.ukelili.putongdomain.request.tag.TagFollowReq;
import com.android.ukelili.putongdomain.request.tag.UserFollowReq;
import com.android.ukelili.putongdomain.response.tag.GetFollowListResp;
import com.android.ukelili.putongdomain.response.tag.SearchTagEntity;
import com.android.ukelili.utils.TitleBarUtil;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.XCRoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class UcenterFollowActivity extends BaseActivity{
	@ViewInject(R.id.titleLayout)
	private RelativeLayout titleLayout;
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	@ViewInject(R.id.titleLeftBtn)
	private TextView cancel;
	@ViewInject(R.id.listView)
	private ExpandableListView listView;
	
	private MyAdapter adapter;
	/**
	 * Starts as an empty response so adapter calls made before the network reply find null lists
	 * and report no children.
	 */
	private GetFollowListResp resp = new GetFollowListResp();
	/**
	 * Assigned twice during onCreate: from the extras bundle in initData, then again by
	 * initFragment.
	 */
	private String userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain the titleLayout, titleTextView, titleLeftBtn and listView ids
		// injected above.
		setContentView(R.layout.activity_ucenter_post);
		// Must run before initView, because the @ViewInject fields stay null until injection fills
		// them.
		ViewUtils.inject(this);
		// initView creates the adapter before initData starts the request, since the success
		// callback calls adapter.notifyDataSetChanged.
		initView();
		initData();
		initFragment();
	}
	
	private void initView(){
		TitleBarUtil.addTitleMarginTop(titleLayout);
		titleTv.setText("关注");
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		// Passing null hides the default expand/collapse arrow on the group headers.
		listView.setGroupIndicator(null);
	}
	
	private void initData() {
		// The launching intent must carry an extras bundle with a "userId" string; it is sent as
		// otherUserId, so the list shows that user's follows.
		userId = getIntent().getExtras().getString("userId");
		FollowListReq req = new FollowListReq();
		req.setOtherUserId(userId);
		TagService.getFollowList(DomainUtils.getParams(req), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("tags","getFollowList onSuccess:" + responseInfo.result);
				String jsonStr = JsonUtils.getData(responseInfo.result);
				// The body goes through JsonUtils.getData before fastjson maps it onto
				// GetFollowListResp; the new object replaces resp, so follow states changed
				// locally are dropped.
				resp = JSON.parseObject(jsonStr,GetFollowListResp.class);
				adapter.notifyDataSetChanged();
				// getGroupCount returns 2, so this expands both the tag group and the user group.
				for(int i = 0 ;i < adapter.getGroupCount();i++){
					listView.expandGroup(i);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed request is only logged; resp keeps whatever it held before.
				Log.i("tags","getFollowList onFailure:" + msg);
			}
		});
	}
	
	/**
	 * Repeats the same request; its reply replaces resp and redraws the list.
	 */
	private void refresh(){
		initData();
	}
	
	private void initFragment(){
		userId = getIntent().getStringExtra("userId");
	}
	
	@OnClick(R.id.titleLeftBtn)
	public void cancel(View v){
		finish();
	}
	
	/**
	 * Two fixed groups backed by resp: position 0 maps to getTagFollowList and any other position
	 * to getUserFollowList.
	 */
	class MyAdapter extends BaseExpandableListAdapter{

		@Override
		public int getGroupCount() {
			return 2;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Both lists must be non-null for either group to show children; for example, a reply
			// with tags but a null user list shows zero rows under both headers.
			if(resp.getTagFollowList() != null && resp.getUserFollowList() != null){
				if(groupPosition == 0){
					return resp.getTagFollowList().size();
				}else{
					return resp.getUserFollowList().size();
				}
			}
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Returns the whole list for the group, not a single entry.
			return groupPosition == 0 ? resp.getTagFollowList():resp.getUserFollowList();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return groupPosition == 0 ? resp.getTagFollowList().get(childPosition):resp.getUserFollowList().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		/**
		 * Inflates a fresh header on each call, ignoring convertView. Both groups use the same
		 * layout and differ only in text, which shows the server's count fields rather than the
		 * list sizes.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,ViewGroup parent) {
			View view = null;
			if(groupPosition == 0){
				view = LayoutInflater.from(UcenterFollowActivity.this).inflate(R.layout.item_followlist_label, parent, false);
				TextView tv = (TextView) view.findViewById(R.id.labelTv);
				tv.setText("关注的标签（" + resp.getTagFollowCount() + "）");
			}else{
				view = LayoutInflater.from(UcenterFollowActivity.this).inflate(R.layout.item_followlist_label, parent, false);
				TextView tv = (TextView) view.findViewById(R.id.labelTv);
				tv.setText("关注的好友（" + resp.getUserFollowCount() + "）");
			}
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
			View view = null;
			if(groupPosition == 0){
				final SearchTagEntity entity = resp.getTagFollowList().get(childPosition);
				view = LayoutInflater.from(UcenterFollowActivity.this).inflate(R.layout.item_follow_tag, parent, false);
				ImageView photo = (ImageView) view.findViewById(R.id.photo);
				TextView nickName = (TextView) view.findViewById(R.id.nickName);
				TextView tagCountTv = (TextView) view.findViewById(R.id.tagCountTv);
				TextView follow = (TextView) view.findViewById(R.id.follow);
				XUtilsImageLoader.getInstance(UcenterFollowActivity.this).display(photo, entity.getTagPhoto());
				nickName.setText(entity.getTagName());
				// tagCount arrives as a string and is parsed here, so a non-numeric value throws
				// NumberFormatException. A count of 0 shows an invitation text; "12" shows
				// "12人关注".
				int count = Integer.parseInt(entity.getTagCount());
				if(count == 0){
					tagCountTv.setText("快来关注我吧！");
				}else{
					tagCountTv.setText(new StringBuilder(String.valueOf(entity.getTagCount())).append("人关注").toString());
				}
				
				// "no" means not yet followed: the button shows the follow drawable and its
				// listener sends a follow request. Any other value, including null, is treated as
				// followed.
				if("no".equals(entity.getFollowState())){
					follow.setBackgroundResource(R.drawable.follow);
					follow.setOnClickListener(new MyTagClickListener(follow,true,entity));
				}else{
					follow.setBackgroundResource(R.drawable.unfollow);
					follow.setOnClickListener(new MyTagClickListener(follow,false,entity));
				}
				
				// Tapping the row opens DbSearchActivity in its "info" fragment, with the tag name
				// as both the search string and the tag string.
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(UcenterFollowActivity.this,DbSearchActivity.class);
						intent.putExtra("fragmentCode", "info");
						intent.putExtra("searchStr", entity.getTagName());
						intent.putExtra("tagStr", entity.getTagName());
						startActivity(intent);
					}
				});
			}else{
				// Same pattern as the tag branch, but for a user entry with a round portrait and a
				// description line.
				final SearchUserListEntity entity = resp.getUserFollowList().get(childPosition);
				view = LayoutInflater.from(UcenterFollowActivity.this).inflate(R.layout.item_tag_user, parent, false);
				XCRoundImageView portrait = (XCRoundImageView) view.findViewById(R.id.portrait);
				TextView userName = (TextView) view.findViewById(R.id.userName);
				TextView desTv = (TextView) view.findViewById(R.id.desTv);
				TextView follow = (TextView) view.findViewById(R.id.follow);
				XUtilsImageLoader.getInstance(UcenterFollowActivity.this).displayRoundImage(portrait, entity.getHeadPhoto());
				userName.setText(entity.getUserName());
				desTv.setText(entity.getDisplayStr());

				if("no".equals(entity.getFollowState())){
					follow.setBackgroundResource(R.drawable.follow);
					follow.setOnClickListener(new MyUserOnClick(follow,true,entity));
				}else{
					follow.setBackgroundResource(R.drawable.unfollow);
					follow.setOnClickListener(new MyUserOnClick(follow,false,entity));
				}
				
				// Tapping a user row opens that user's profile screen, keyed by userId.
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(UcenterFollowActivity.this,UcenterActivity.class);
						intent.putExtra("userId", entity.getUserId());
						startActivity(intent);
					}
				});
				
			}
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
	
	/**
	 * Handles the tag follow button. flag is fixed when the listener is built. getChildView builds
	 * a new listener on each redraw, so after a successful request flips the state, the redrawn
	 * button gets the opposite action.
	 */
	class MyTagClickListener implements OnClickListener{
		TextView followTv;
		boolean flag;
		SearchTagEntity tagEntity;
		
		public MyTagClickListener(TextView followTv,boolean flag,SearchTagEntity tagEntity){
			this.followTv = followTv;
			this.flag = flag;
			this.tagEntity = tagEntity;
		}
		
		@Override
		public void onClick(View v) {
			if(flag){
				TagFollowReq req = new TagFollowReq();
				req.setTagId(tagEntity.getTagId());
				TagService.tagFollow(DomainUtils.getParams(req), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("tags","tagFollow onSuccess:" + responseInfo.result);
						// Changes the entity held inside resp, so the redraw triggered next reads
						// the new state. The static RefreshList flag marks the user-center
						// fragment for reload.
						tagEntity.setFollowState("yes");
						adapter.notifyDataSetChanged();
						RefreshList.ucenterFragment = true;
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the state and button stay unchanged, so the user can tap
						// again.
						Log.i("tags","tagFollow onFailure:" + msg);
					}
				});
			}else{
				DeleteFollowReq req = new DeleteFollowReq();
				req.setTagId(tagEntity.getTagId());
				TagService.deleteFollow(DomainUtils.getParams(req), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("tags","deleteFollow onSuccess:" + responseInfo.result);
						// Only the unfollow path shows a toast confirming the change.
						tagEntity.setFollowState("no");
						adapter.notifyDataSetChanged();
						RefreshList.ucenterFragment = true;
						Toast.makeText(UcenterFollowActivity.this, "已取消关注", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("tags","deleteFollow onFailure:" + msg);
					}
				});
			}
		}
	}
	
	/**
	 * User counterpart of MyTagClickListener: it sends the user id as followUserId to the user
	 * follow endpoints and updates state, the list and the refresh flag the same way.
	 */
	class MyUserOnClick implements OnClickListener{
		TextView followTv;
		boolean flag;
		SearchUserListEntity userEntity;
		
		public MyUserOnClick(TextView followTv,boolean flag,SearchUserListEntity userEntity){
			this.followTv = followTv;
			this.flag = flag;
			this.userEntity = userEntity;
		}
		
		@Override
		public void onClick(View v) {
			if(flag){
				UserFollowReq req = new UserFollowReq();
				req.setFollowUserId(userEntity.getUserId());
				TagService.userFollow(DomainUtils.getParams(req), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("tags","userFollow onSuccess:" + responseInfo.result);
						// Marks the user as followed inside resp so the rebuilt row switches to
						// the unfollow drawable and an unfollow listener.
						userEntity.setFollowState("yes");
						adapter.notifyDataSetChanged();
						RefreshList.ucenterFragment = true;
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("tags","userFollow onFailure:" + msg);
					}
				});
			}else{
				DeleteUserFollowReq req = new DeleteUserFollowReq();
				req.setFollowUserId(userEntity.getUserId());
				TagService.deleteUserFollow(DomainUtils.getParams(req), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("tags","deleteUserFollow onSuccess:" + responseInfo.result);
						// Marks the user as not followed; the rebuilt row offers follow again.
						userEntity.setFollowState("no");
						adapter.notifyDataSetChanged();
						RefreshList.ucenterFragment = true;
						Toast.makeText(UcenterFollowActivity.this, "已取消关注", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("tags","deleteUserFollow onFailure:" + msg);
					}
				});
			}
		}
	}
	
}
