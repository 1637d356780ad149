/*
 * Shows the users matching a search string in a pull-to-refresh list, where each row has a follow
 * toggle and a portrait that opens the user's profile. Pull-to-refresh runs search(), which
 * replaces data with the first page from TagService.searchUserList. Load-more runs loadMore(),
 * which appends the next page using the last row's user id as the cursor. The adapter reads the
 * shared data field on every bind, so each change to it is followed by notifyDataSetChanged.
 * Network callbacks stop the list's indicators by sending message 7 to handler, then show either
 * the list or a blank view.
 */
package com.android.ukelili.putong.db;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.ConstantPool;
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
import com.android.ukelili.view.XCRoundImageView;
import com.android.ukelili.view.waterpullview.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class TabUserFragment extends Fragment implements
		 ConstantPool, XListView.IXListViewListener {
	private View rootView;
	@ViewInject(R.id.listView)
	private XListView listView;
	private MyAdapter adapter;
	/**
	 * Holds the most recently parsed page; each search and load-more overwrites it, and only its
	 * list is copied into data.
	 */
	private SearchUserListResp resp;
	/**
	 * Rows shown by MyAdapter: search() replaces the reference, loadMore() appends to it, and
	 * follow clicks change its entries in place.
	 */
	private List<SearchUserListEntity> data = new ArrayList<SearchUserListEntity>();
	private String searchStr;
	@ViewInject(R.id.blankTv)
	private TextView blankTv;
	@ViewInject(R.id.blankView)
	private LinearLayout blankView;
	private XUtilsImageLoader utils;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 7) {
				listView.stopRefresh();
				listView.stopLoadMore();
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tag_user, null);
		// Fills the @ViewInject fields from rootView, and initView needs listView, so injection
		// must come first.
		ViewUtils.inject(this, rootView);
		initView();
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The image loader is assigned here, after onCreateView; getView uses it for portraits, so
		// rows must not be bound before this runs.
		utils = XUtilsImageLoader.getInstance(getActivity());
	}
	
	private void initView() {
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		// With the listener set below, a pull calls onRefresh and the load-more footer calls
		// onLoadMore.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
	}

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			SearchUserListEntity entity = data.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_tag_user, parent, false);
				holder.portrait = (XCRoundImageView) convertView.findViewById(R.id.portrait);
				holder.userName = (TextView) convertView.findViewById(R.id.userName);
				holder.desTv = (TextView) convertView.findViewById(R.id.desTv);
				holder.follow = (TextView) convertView.findViewById(R.id.follow);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			utils.displayRoundImage(holder.portrait, entity.getHeadPhoto());
			holder.userName.setText(entity.getUserName());
			holder.desTv.setText(entity.getDisplayStr());
			// Any follow state other than "no", including null, is drawn as followed and the click
			// unfollows; both branches set RefreshList.ucenterFragment on every bind.
			if ("no".equals(entity.getFollowState())) {
				holder.follow.setBackgroundResource(R.drawable.follow);
				holder.follow.setOnClickListener(new MyOnClick(holder.follow, true, entity));
				RefreshList.ucenterFragment = true;
			}else {
				holder.follow.setBackgroundResource(R.drawable.unfollow);
				holder.follow.setOnClickListener(new MyOnClick(holder.follow, false, entity));
				RefreshList.ucenterFragment = true;
			}
			// The click looks up data by position when it fires, so it opens the user in that slot
			// of the current list, which may differ from the entity bound here after a new search.
			holder.portrait.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), UcenterActivity.class);
					intent.putExtra("userId", data.get(position).getUserId());
					startActivity(intent);
				}
			});
			return convertView;
		}

	}

	class ViewHolder {
		XCRoundImageView portrait;
		TextView userName;
		TextView desTv;
		TextView follow;
	}

	/**
	 * Handles one row's follow button: flag true sends a follow request, false an unfollow
	 * request. On success it sets the entity's followState to "yes" or "no" and rebinds, which
	 * swaps the button's drawable and its next action. On failure it only logs, so the state stays
	 * as it was.
	 */
	class MyOnClick implements View.OnClickListener {
		TextView followTv;
		boolean flag;
		SearchUserListEntity userEntity;

		public MyOnClick(TextView followTv, boolean flag, SearchUserListEntity userEntity) {
			this.followTv = followTv;
			this.flag = flag;
			this.userEntity = userEntity;
		}

		@Override
		public void onClick(View v) {
			if (flag) {
				UserFollowReq req = new UserFollowReq();
				req.setFollowUserId(userEntity.getUserId());
				TagService.userFollow(DomainUtils.getParams(req), new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Log.i("tags","userFollow onSuccess:"+ responseInfo.result);
								userEntity.setFollowState("yes");
								adapter.notifyDataSetChanged();
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Log.i("tags","userFollow onFailure:"+ msg);
							}
						});
			} else {
				DeleteUserFollowReq req = new DeleteUserFollowReq();
				req.setFollowUserId(userEntity.getUserId());
				TagService.deleteUserFollow(DomainUtils.getParams(req), new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Log.i("tags", "deleteUserFollow onSuccess:"+ responseInfo.result);
								userEntity.setFollowState("no");
								adapter.notifyDataSetChanged();
								
								Toast.makeText(getActivity(), "已取消关注", Toast.LENGTH_SHORT).show();;
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Log.i("tags", "deleteUserFollow onFailure:"+ msg);
							}
						});
			}
		}
	}

	/**
	 * Only stops the refresh indicators when searchStr is null or empty. Otherwise the result
	 * replaces data instead of adding to it.
	 */
	public void search() {
		if (!TextUtils.isEmpty(searchStr)) {
			// Hides both the list and the blank view behind the activity's progress bar; every
			// callback path below dismisses it and reveals one of them again.
			startLoad();
			SearchUserListReq req = new SearchUserListReq();
			req.setSearchStr(searchStr);
			TagService.searchUserList(DomainUtils.getParams(req),
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							Log.i("tags", "followList onSuccess:"+ responseInfo.result);
							// JsonUtils.getData extracts the payload string, and an empty payload
							// is shown as no results.
							String dataStr = JsonUtils.getData(responseInfo.result);
							if (!TextUtils.isEmpty(dataStr)) {
								resp = JSON.parseObject(dataStr, SearchUserListResp.class);
								handler.sendEmptyMessage(7);
								data = resp.getList();
								// A null list becomes an empty one, so getCount never sees null.
								if (null == data) {
									data = new ArrayList<SearchUserListEntity>();
								}
								adapter.notifyDataSetChanged();
								loadComp();
								// Example: a page of 3 users reveals the list, while an empty page
								// shows the blank message.
								if (null != data && data.size() != 0) {
									hideBlank();
								}else{
									showBlank("什么都没找到啊(T_T)");
								}
							} else {
								handler.sendEmptyMessage(7);
								loadComp();
								showBlank("什么都没找到啊(T_T)");
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.i("tags", "followList onFailure:"+msg);
							handler.sendEmptyMessage(7);
							loadComp();
							showBlank("网络异常(T_T)");
						}
					});
		} else {
			handler.sendEmptyMessage(7);
		}
	}

	/**
	 * Requires the host activity to be a BaseActivity, since the cast fails otherwise; the null
	 * check covers a fragment that is no longer attached.
	 */
	private void startLoad() {
		BaseActivity activity = (BaseActivity) getActivity();
		if (null != activity) {
			activity.showProgressBar("正在加载");
			listView.setVisibility(View.GONE);
			blankView.setVisibility(View.GONE);
		}
	}

	private void loadComp() {
		BaseActivity activity = (BaseActivity) getActivity();
		if (null != activity) {
			activity.dissmissProgressBar();
		}
	}

	/**
	 * Asks for the page after the last loaded user by sending that user's id as lastUserId with
	 * the same searchStr, then appends the result. With no rows there is no cursor, so it only
	 * stops the indicators.
	 */
	private void loadMore() {
		if (null!=data&&data.size()!=0) {
			SearchUserListReq req = new SearchUserListReq();
			req.setSearchStr(searchStr);
			req.setLastUserId(data.get(data.size() - 1).getUserId());
			TagService.searchUserList(DomainUtils.getParams(req),
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							handler.sendEmptyMessage(7);
							Log.i("tags", "followList onSuccess:"+ responseInfo.result);
							String dataStr = JsonUtils.getData(responseInfo.result);
							if (!TextUtils.isEmpty(dataStr)) {
								resp = JSON.parseObject(dataStr, SearchUserListResp.class);
								// A missing list or one shorter than 10 entries counts as the end
								// and shows a toast. For example, 4 more users are still appended,
								// and then the end notice appears.
								if (null == resp.getList() || resp.getList().size() < 10) {
									Toast.makeText(getActivity(), "没有更多内容", Toast.LENGTH_SHORT).show();
									handler.sendEmptyMessage(7);
								}
								if (null != resp.getList()) {
									data.addAll(resp.getList());
								}
								adapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.i("tags", "followList onFailure:"+msg);
							handler.sendEmptyMessage(7);
						}
					});
		}else {
			handler.sendEmptyMessage(7);
		}
	}

	/**
	 * Must be set to a non-empty value before search or a pull-to-refresh sends any request.
	 */
	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}

	private void showBlank(String message) {
		blankView.setVisibility(View.VISIBLE);
		blankTv.setText(message);
		listView.setVisibility(View.GONE);
	}

	private void hideBlank() {
		blankView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * Reruns the whole search from the first page, dropping the rows that load-more added.
	 */
	@Override
	public void onRefresh() {
		search();
	}

	@Override
	public void onLoadMore() {
		loadMore();
	}

}
