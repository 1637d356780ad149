/*
 * Shows a paged, pull-to-refresh list of the fans of the user given by the "userId" extra, and
 * lets the viewer follow or unfollow each fan from its row. A pull down calls initData, which
 * fetches the first page and replaces data. A pull up calls loadMore, which asks for the page
 * after the last shown fan and appends it. MyAdapter binds rows from the shared data list and
 * gives each row's button a MyOnClick. On success, MyOnClick changes the fan's followState in
 * place and refreshes the list, so the button gets the opposite action. The title's right button
 * opens VisitActivity for the same user.
 */
package com.android.ukelili.putong.ucenter.fans;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.RefreshList;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.TagService;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putongdomain.module.FansEntity;
import com.android.ukelili.putongdomain.request.tag.DeleteUserFollowReq;
import com.android.ukelili.putongdomain.request.tag.GetFansReq;
import com.android.ukelili.putongdomain.request.tag.UserFollowReq;
import com.android.ukelili.putongdomain.response.tag.FansResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.XCRoundImageView;
import com.android.ukelili.view.drapgrid.Configure;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的粉丝activity类
 * 
 *
 */
public class FansActivity extends BaseActivity {
	
	/**
	 * Id of the user whose fans are shown, read from the intent; sent as otherUserId in every fans
	 * request and passed on to VisitActivity.
	 */
	private String userId;
	
	@ViewInject(R.id.listView)
	private PullToRefreshListView listView;
	
	/**
	 * Holds only the most recently parsed page; each successful response overwrites it.
	 */
	private FansResp resp = new FansResp();
	
	/**
	 * Backing list for MyAdapter: initData swaps in a new list, loadMore appends to it, and follow
	 * clicks change its entries in place.
	 */
	private List<FansEntity> data = new ArrayList<FansEntity>();
	
	private MyAdapter adapter = new MyAdapter();
	
	private XUtilsImageLoader utils;

	private LinearLayout headerView;
	
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	
	/**
	 * Not shown here; it is only forwarded to VisitActivity for its title.
	 */
	private String userName;
	
	/* 对返回键进行适配 */
	@ViewInject(R.id.titleLeftLayout)
	private LinearLayout titleLeftLayout;
	
	/* 对返回键进行适配 */
	@ViewInject(R.id.titleLeftBtn)
	private TextView back;
	
	@ViewInject(R.id.titleRightBtn)
	private TextView visitBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans);
		ViewUtils.inject(this);
		utils = XUtilsImageLoader.getInstance(this);
		initView();
		initData();
	}
	
	private void initView() {
		userId = this.getIntent().getStringExtra("userId");
		userName = this.getIntent().getStringExtra("userName");
		/* 对返回键进行适配 */
		titleTv.setText("粉丝");
		// The back arrow is sized as 9 by 15 density units; at screenDensity 2.0 that is 18 by 30
		// pixels, with the int cast dropping fractions.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)back.getLayoutParams();
		params.width = (int)(9.0f *Configure.screenDensity);
		params.height = (int)(15.0f * Configure.screenDensity);
		back.setLayoutParams(params);
		back.setBackgroundResource(R.drawable.back_arrow);
		titleLeftLayout.setVisibility(View.VISIBLE);
		back.setVisibility(View.VISIBLE);
		visitBtn.setText("来访");
		listView.setAdapter(adapter);
		// BOTH enables pull down, which reloads the first page, and pull up, which loads the next
		// page.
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
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(FansActivity.this,UcenterActivity.class);
				// id comes from MyAdapter.getItemId, which returns the index into data, so it is
				// not offset by header rows that a ListView counts in position.
				intent.putExtra("userId", data.get((int)id).getUserId());
				startActivity(intent);
			}
			
		});
	}
	
	/**
	 * Fetches the first page without lastUserId and replaces data wholesale. onRefreshComplete
	 * runs on success and on failure so the refresh indicator always stops; on the first call from
	 * onCreate no refresh is running.
	 */
	private void initData() {
		GetFansReq req = new GetFansReq();
		req.setOtherUserId(userId);
		TagService.getFansList(DomainUtils.getParams(req), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("tags", "getFansList onSuccess:"+ responseInfo.result);
				// The payload returned by JsonUtils.getData is mapped onto FansResp by fastjson.
				resp = JSON.parseObject(JsonUtils.getData(responseInfo.result), FansResp.class);
				data = resp.getList();
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("tags", "getFansList onFailure:"+ msg);
				listView.onRefreshComplete();
			}
		});
	}
	
	private void loadMore() {
		/* 列表为空时没有最后一个用户,直接重新加载 */
		if (data.isEmpty()) {
			initData();
			return;
		}
		GetFansReq req = new GetFansReq();
		req.setOtherUserId(userId);
		// The last shown fan's userId is sent as lastUserId so the request continues after the
		// fans already listed; an empty list has no such id, hence the early reload above.
		req.setLastUserId(data.get(data.size() - 1).getUserId());
		TagService.getFansList(DomainUtils.getParams(req), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("tags", "getFansList onSuccess:"+ responseInfo.result);
				resp = JSON.parseObject(JsonUtils.getData(responseInfo.result), FansResp.class);
				// Appending keeps the earlier pages on screen; a failed request leaves data
				// unchanged.
				data.addAll(resp.getList());
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("tags", "getFansList onFailure:"+ msg);
				listView.onRefreshComplete();
			}
		});
	}
	
	@OnClick(R.id.titleLeftBtn)
	public void back(View v) {
		finish();
	}
	
	@OnClick(R.id.titleRightBtn)
	public void visit(View v) {
		// Opens the visitor list for the same user whose fans are shown, passing the name for its
		// title.
		Intent intent = new Intent(this,VisitActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("userName", userName);
		startActivity(intent);
	}
	
	/**
	 * Every method reads the outer data field at call time, so after initData swaps the list,
	 * notifyDataSetChanged is enough to show it.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final FansEntity fans = data.get(position);
			// Rows are recycled: a fresh row is inflated and its child views cached in a
			// ViewHolder, while a reused row gets its holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(FansActivity.this).inflate(R.layout.item_tag_user, parent, false);
				holder.portrait = (XCRoundImageView)convertView.findViewById(R.id.portrait);
				holder.userName = (TextView)convertView.findViewById(R.id.userName);
				holder.desTv = (TextView)convertView.findViewById(R.id.desTv);
				holder.follow = (TextView)convertView.findViewById(R.id.follow);
				convertView.setTag(holder);		
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			utils.displayRoundImage(holder.portrait, fans.getHeadPhoto());
			holder.userName.setText(fans.getUserName());
			holder.desTv.setText(fans.getDisplayStr());
			// Only the exact string "no" counts as not followed; any other value, including null,
			// shows the unfollow image and makes the click unfollow.
			if ("no".equals(fans.getFollowState())) {
				holder.follow.setBackgroundResource(R.drawable.follow);
				/* 关注 */
				holder.follow.setOnClickListener(new MyOnClick(holder.follow,true,fans));
			} else {
				holder.follow.setBackgroundResource(R.drawable.unfollow);
				/* 取消关注 */
				holder.follow.setOnClickListener(new MyOnClick(holder.follow,false,fans));
			}
			return convertView;
		}
	}
	
	
	/**
	 * Each listener captures one fan and which action to send; rebinding after a state change
	 * installs a new listener, so flag never needs changing.
	 */
	class MyOnClick implements View.OnClickListener {

		public MyOnClick(TextView followTv, boolean flag, FansEntity fansEntity) {
			this.followTv = followTv;
			this.flag = flag;
			this.fansEntity = fansEntity;
		}
		TextView followTv;
		/* true为关注,false为取消关注 */
		boolean flag;
		
		FansEntity fansEntity;
		
		@Override
		public void onClick(View v) {
			/* 关注 */
			if (flag) {
				// The progress bar is shown before the request and dismissed in both callbacks, so
				// it never stays up after a reply.
				showProgressBar();
				UserFollowReq req = new UserFollowReq();
				req.setFollowUserId(fansEntity.getUserId());
				TagService.userFollow(DomainUtils.getParams(req), new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("tags", "userFollow onSuccess:"+ responseInfo.result);
						// fansEntity is the same object held in data, so setting its state and
						// notifying the adapter redraws the button with the opposite action.
						fansEntity.setFollowState("yes");
						adapter.notifyDataSetChanged();
						/* 只要有关注/取消关注改变 我的界面的好友就进行刷新 */
						RefreshList.ucenterFragment = true;
						dissmissProgressBar();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("tags", "userFollow onFailure:"+ msg);
						dissmissProgressBar();
					}
				});
			} else {
				/* 取消关注 */
				showProgressBar();
				DeleteUserFollowReq req = new DeleteUserFollowReq();
				req.setFollowUserId(fansEntity.getUserId());
				TagService.deleteUserFollow(DomainUtils.getParams(req), new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("tags", "deleteUserFollow onSuccess:"+ responseInfo.result);
						fansEntity.setFollowState("no");
						adapter.notifyDataSetChanged();
						/* 只要有关注/取消关注改变 我的界面的好友就进行刷新 */
						RefreshList.ucenterFragment = true;
						dissmissProgressBar();
						Toast.makeText(FansActivity.this, "已取消关注", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("tags", "deleteUserFollow onFailure:"+ msg);
						dissmissProgressBar();
					}
				});
			}
		}
		
	}
	
	
	/**
	 * Caches a row's child views so binding a recycled row skips findViewById.
	 */
	class ViewHolder {
		XCRoundImageView portrait;
		TextView userName;
		TextView desTv;
		TextView follow;
	}
}
