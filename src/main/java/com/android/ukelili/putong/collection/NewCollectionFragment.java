/*
 * Shows a paged, pull-to-refresh feed of collection entries, filtered by the "name" and "type"
 * fragment arguments, with an optional recommendation header for a user or a tag above the rows.
 * onCreateView reads the arguments, starts the list and recommendation requests, then builds the
 * header, adapter and list view that the request callbacks later update. A refresh replaces
 * dataList and counts entries whose ids were not loaded before; load-more sends the last entry's
 * id as nowId and appends the results. Praise and follow taps change the UI and dataList at once,
 * then send the request.
 */
package com.android.ukelili.putong.collection;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.ConstantPool;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.db.DbSearchActivity;
import com.android.ukelili.putong.eventbus.CollectionAction;
import com.android.ukelili.putong.eventbus.RefreshList;
import com.android.ukelili.putong.service.utils.CollectionService;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.TagService;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.android.ukelili.putong.util.ToastUtils;
import com.android.ukelili.putongdomain.request.collection.ListTopReq;
import com.android.ukelili.putongdomain.request.collection.OwnToyPraiseReq;
import com.android.ukelili.putongdomain.request.collection.RecommendReq;
import com.android.ukelili.putongdomain.request.tag.TagFollowReq;
import com.android.ukelili.putongdomain.request.tag.UserFollowReq;
import com.android.ukelili.putongdomain.response.collection.ListTopEntity;
import com.android.ukelili.putongdomain.response.collection.ListTopResp;
import com.android.ukelili.putongdomain.response.collection.RecommendResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.XCRoundImageView;
import com.android.ukelili.view.drapgrid.Configure;
import com.android.ukelili.view.waterpullview.PLA_AdapterView;
import com.android.ukelili.view.waterpullview.ScaleImageView;
import com.android.ukelili.view.waterpullview.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新板块.
 */
@SuppressLint("InflateParams")
public class NewCollectionFragment extends Fragment
									implements ConstantPool ,
												XListView.IXListViewListener{
	/** 根view. */
	private View rootView ;
	/** 数据列表.  */
	private List<ListTopEntity> dataList = new ArrayList<ListTopEntity>();
	/** 列表listview.  */
	private XListView listView;
	/** 适配器.  */
	private MyAdapter adapter;

	/**
	 * Inflated once in initView and added as a list header; refresh hides it and removes it from
	 * the list when no recommendation is available.
	 */
	private View headerView;
	private LinearLayout recommendRootLayout;
	private LinearLayout tagIconLayout;
	private TextView tagTypeTv;
	private XCRoundImageView portriat;
	private TextView tagNameTv;
	private ImageView tagIcon;
	private TextView tagFollow;
	private TextView deleteFollow;
	/**
	 * Scroll container for picLayout, which initPicLayout empties and refills with one thumbnail
	 * per recommended entry.
	 */
	private HorizontalScrollView picList;
	private LinearLayout picLayout;
	/** 参数.  */
	private String name;
	/** 参数.  */
	private String type;
	/** 推荐信息.  */
	private RecommendResp recResp;
	
	/**
	 * Stays -1 until initPicLayout sets it to the computed thumbnail side, which is used as both
	 * width and height.
	 */
	private int imgW = -1;
	// 点击时候的位置
	private int currentPosition = -1;
	/**
	 * Handles only message code 7, which stops the pull-to-refresh animation; the listTop success,
	 * exception and failure paths all send it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 7){
				listView.stopRefresh();
			}
		}
	};
	/**
	 * 新数据的个数.
	 */
	private int refreshCount = -1;
	
	
	
	/**
	 * Arguments are read first because initData puts name and type into the request; initView runs
	 * right after the requests start and creates the adapter, header and list view that their
	 * callbacks use.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_new_collection, null);
		initArgument();
		initData();
		initView();
		return rootView;
	} 
	
	
	/**
	 * Loads row photos in MyAdapter.getView; it is created in onActivityCreated, not in
	 * onCreateView.
	 */
	BitmapUtils utils ;
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		utils = new BitmapUtils(getActivity());
	}
	
	/**
	 * Requires getArguments() to be non-null; a missing key gives a null name or type, which is
	 * then sent as a body parameter.
	 */
	private void initArgument() {
		name = getArguments().getString("name");
		type = getArguments().getString("type");
	}
	
	/**
	 * 初始化数据,网络请求获取数据.
	 */
	private void initData() {
		new ListTopReq();
		// Same parameters as loadMore but without nowId; the response replaces the whole list
		// instead of being appended.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", PutongApplication.getLoginResp().getUserId());
		params.addBodyParameter("token", PutongApplication.getLoginResp().getToken());
		params.addBodyParameter("putongVersion", PutongApplication.putongVersion);
		params.addBodyParameter("name", name);
		params.addBodyParameter("type", type);
		// 网络请求获取数据.
		CollectionService.listTop(params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Log.i("collectionService","listTop onSuccess:"+responseInfo.result);
					// Must run before dataList is replaced, since it compares the new ids with the
					// ones currently shown; the result is kept in refreshCount.
					getRefreshNum(
							JsonUtils.getDataObj(responseInfo.result,ListTopResp.class)
							.getList());
					// 获取数据.
					ListTopResp listResp = JSON.parseObject(JsonUtils.getData(responseInfo.result), ListTopResp.class);
					// The response is parsed again here and the list is replaced wholesale, so
					// entries added by earlier load-more calls are dropped.
					dataList = JsonUtils.getDataObj(responseInfo.result,ListTopResp.class).getList();
					adapter.notifyDataSetChanged();
					// Stops the refresh animation only after the adapter has been told about the
					// new data.
					handler.sendEmptyMessage(7);
					
					/**
					 * 显示 有未读消息的Pop.
					 */
					RefreshList.showFragment = false;
					// noReadStr from the same response goes out as a CollectionAction event; the
					// preceding flag is set before the post.
					showPop(listResp.getNoReadStr());
				} catch (Exception e) {
					// Any parse or null failure above still stops the refresh animation; dataList
					// keeps whatever it held before.
					handler.sendEmptyMessage(7);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("collectionService","listTop onFailure:"+msg);
				handler.sendEmptyMessage(7);
			}
			
			/**
			 * 显示  有未读信息的Pop.
			 * post 的 Fragment 的 Action.
			 * @param noReadCount
			 */
			private void showPop(String noReadCount) {
				// Delivered through the default EventBus to whatever subscribers are registered
				// for CollectionAction.
				EventBus.getDefault().post(
						new CollectionAction(noReadCount));
			}
		});
		// 获取顶部推荐信息.
		getRecommend();
	}

	/**
	 * 获取推荐信息.
	 */
	private void getRecommend() {
		// On the first call recResp is null and the request carries no id or type; later calls
		// send the current recommendation's id and type with the request.
		RecommendReq req = new RecommendReq();
		if(recResp != null){
			req.setRecommendId(recResp.getRecommendId());
			req.setRecommendType(recResp.getRecommendType());
		}
		CollectionService.recommend(DomainUtils.getParams(req), new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("collectionService","recommend onSuccess:"+responseInfo.result);
				String dataJson = JsonUtils.getData(responseInfo.result);
				// recResp is replaced even when the data fails to parse to an object; refresh
				// treats a null result as no recommendation.
				recResp = JSON.parseObject(dataJson, RecommendResp.class);
				refresh();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("collectionService","recommend onFailure:"+msg);
			}
		});
	}
	
	
	/**
	 * 添加一个刷新机制.
	 * 如果有推荐信息，即刷新推荐信息.
	 * 如果没有，就直接移除该头部的View.
	 */
	private void refresh() {
		// A null response or the type "vacancy" hides the header; any other type shows it, and
		// only "user" and "tag" fill in the icon and click handlers.
		if(recResp == null || "vacancy".equals(recResp.getRecommendType())){
			recommendRootLayout.setVisibility(View.GONE);
			headerView.setVisibility(View.GONE);
			// After removal, getHeaderViewsCount drops by one, which shifts the row offset used by
			// ownToyPriase and ownToyDeletePriase.
			listView.removeHeaderView(headerView);
		}else{
			recommendRootLayout.setVisibility(View.VISIBLE);
			headerView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			
			// User recommendation: square icon, taps on icon or name open the user's page, and the
			// follow button follows that user id.
			if("user".equals(recResp.getRecommendType())){
				portriat.setVisibility(View.GONE);
				tagIconLayout.setVisibility(View.VISIBLE);
				
				XUtilsImageLoader.getInstance(getActivity())
				.display(tagIcon, recResp.getPhoto());
				tagTypeTv.setText("推荐用户");
				ToUcenter click = new ToUcenter(recResp.getRecommendId());
				tagIconLayout.setOnClickListener(click);
				tagNameTv.setOnClickListener(click);
				tagFollow.setOnClickListener(new FollowOnClick(recResp.getRecommendId()));
			}else if("tag".equals(recResp.getRecommendType())){
				portriat.setVisibility(View.VISIBLE);
				tagIconLayout.setVisibility(View.GONE);
				
				XUtilsImageLoader.getInstance(getActivity())
				.displayRoundImage(portriat, recResp.getPhoto());
				tagTypeTv.setText("推荐标签");
				ToSearchPage click = new ToSearchPage(recResp.getName());
				portriat.setOnClickListener(click);
				tagNameTv.setOnClickListener(click);
				tagFollow.setOnClickListener(new TagFollowOnClick(recResp.getRecommendId()));
			}
			
			// Exactly one of the follow and unfollow buttons is visible, chosen by whether
			// followState is "yes".
			if("yes".equals(recResp.getFollowState())){
				tagFollow.setVisibility(View.GONE);
				deleteFollow.setVisibility(View.VISIBLE);
			}else{
				tagFollow.setVisibility(View.VISIBLE);
				deleteFollow.setVisibility(View.GONE);
			}
			initPicLayout();
		}
	}
	
	private void initPicLayout() {
		picLayout.removeAllViews();
		tagNameTv.setText(recResp.getName());
		// Side length of a square thumbnail: with screenWidth 1080 and density 3, (1080 - 33 - 78)
		// / 5 = 193.8, truncated to 193 pixels.
		int imgH = (int) ( (Configure.screenWidth - (30.0F + Configure.screenDensity) - 26.0F*Configure.screenDensity) / 5.0F);
		imgW = imgH;
		// One inflated item per entry in recResp's list; removeAllViews above keeps repeated
		// refreshes from stacking old thumbnails.
		for (int i = 0; i < recResp.getList().size(); i++) {
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_recommend_tagicon, null);
			ImageView img = (ImageView) v.findViewById(R.id.photo);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgW, imgW);
			// Gap of 3 density-scaled pixels after each thumbnail, e.g. 9 pixels at density 3.
			params.rightMargin = (int) (3.0F*Configure.screenDensity);
			img.setLayoutParams(params);
			
			String photoUrl = recResp.getList().get(i).getOwnToyPhoto();
			XUtilsImageLoader.getInstance(getActivity()).display(img, photoUrl);
			
			picLayout.addView(v);
			// The loop index is copied into a final local so that each click listener opens its
			// own entry's ownToyId.
			final int index = i;
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),OwnToyActivity.class);
					intent.putExtra("ownToyId", recResp.getList().get(index).getOwnToyId());
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * 获取新数据的数目.
	 * @param list
	 * @return
	 */
	private int getRefreshNum(List<ListTopEntity> list) {
		// Ids currently in dataList, collected before the list is replaced.
		List<String> oldIdList = new ArrayList<String>();
		
		for (ListTopEntity entity : dataList) {
			oldIdList.add(entity.getOwnToyId());
		}
		List<String> defList = new ArrayList<String>();
		// For each incoming entry, checks every old id; the cost grows with old size times new
		// size.
		for (ListTopEntity entity : list) {
			boolean defFlag = true;
			for (String string : oldIdList) {
				if(string.equals(entity.getOwnToyId())){
					defFlag = false;
				}
			}
			// An id is counted as new only if no old id matches it. With old [a, b, c] and new [d,
			// a, b] the count is 1; on the first load dataList is empty, so every entry counts.
			if(defFlag){
				defList.add(entity.getOwnToyId());
			}
		}
		// An id repeated in the response and absent from the old list is counted once per
		// occurrence.
		refreshCount = defList.size();
		return defList.size();
	}
	
	
	// 列表项显示为已点赞
	public void ownToyPriase(int position){
		// The headers (the pull-to-refresh one and, unless refresh removed it, the recommendation)
		// come ahead of the data rows; children start at the first visible position.
		View itemLayout = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
		// getChildAt returns null when the row is scrolled off screen, and then neither the row
		// nor dataList is updated.
		if(itemLayout != null){
			TextView likeCountTv = (TextView) itemLayout.findViewById(R.id.praiseCountTv);
			TextView praiseIcon = (TextView) itemLayout.findViewById(R.id.praiseIcon);
			// Throws NumberFormatException if the count text is not a plain integer.
			int likeCount = Integer.parseInt(likeCountTv.getText().toString());
			
			praiseIcon.setBackgroundResource(R.drawable.praise_on);
			
			// The praise state is written at currentPosition, the index saved by the last item
			// click, not at the position argument.
			dataList.get(currentPosition).setPraiseState("yes");
			likeCountTv.setText((likeCount+1)+"");
		}
	}
	
	// 列表项显示为未点赞
	public void ownToyDeletePriase(int position){
		// Runs only when position is above 0 and below the list adapter's count; otherwise it only
		// logs an error.
		if(position >0 && position < listView.getAdapter().getCount()){
		// Same offset as ownToyPriase: data position plus headers, minus the first visible
		// position, gives the child index.
		View itemLayout = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
			if(itemLayout != null){
			TextView likeCountTv = (TextView) itemLayout.findViewById(R.id.praiseCountTv);
			TextView praiseIcon = (TextView) itemLayout.findViewById(R.id.praiseIcon);
			int likeCount = Integer.parseInt(likeCountTv.getText().toString());
			
			praiseIcon.setBackgroundResource(R.drawable.praise_off);
			// As in ownToyPriase, dataList is updated at currentPosition.
			dataList.get(currentPosition).setPraiseState("no");
			likeCountTv.setText((likeCount-1)+"");
			}
		}else{
			Log.e("Huskar", "取消点赞抛出异常");
		}
	}

	/**
	 * 初始化内容.
	 */
	private void initView() {
		// The adapter is created here, after initData's requests have started; their callbacks
		// call notifyDataSetChanged on it.
		adapter = new MyAdapter();
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_new_header, null);
		recommendRootLayout = (LinearLayout) headerView.findViewById(R.id.recommendRootLayout);
		tagIconLayout = (LinearLayout) headerView.findViewById(R.id.tagIconLayout);
		tagTypeTv = (TextView) headerView.findViewById(R.id.tagTypeTv);
		portriat = (XCRoundImageView) headerView.findViewById(R.id.portrait);
		tagNameTv = (TextView) headerView.findViewById(R.id.tagNameTv);
		tagIcon = (ImageView) headerView.findViewById(R.id.tagIcon);
		tagFollow = (TextView) headerView.findViewById(R.id.tagFollow);
		deleteFollow = (TextView) headerView.findViewById(R.id.deleteFollow);
		picList = (HorizontalScrollView) headerView.findViewById(R.id.picList);
		picLayout = (LinearLayout) headerView.findViewById(R.id.picLayout);
		
		listView = (XListView) rootView.findViewById(R.id.pullList);
		// The header goes in before setAdapter and before any recommendation arrives; refresh
		// later decides whether it stays.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		// Enables the footer pull that calls onLoadMore.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				try {
					Intent intent = new Intent(getActivity(),OwnToyActivity.class);
					// Uses the row id rather than the position: getItemId returns the data index,
					// so header rows do not shift the lookup. An id outside dataList raises
					// IndexOutOfBoundsException, which is caught, so the click does nothing.
					intent.putExtra("ownToyId", dataList.get((int)id).getOwnToyId());
					// 点击的位置.
					currentPosition = (int)id;
					startActivity(intent);
				} catch (IndexOutOfBoundsException e) {}
			}
		});
	}


	@Override
	public void onRefresh() {
		// Repeats the first load: the list is refetched and replaced, and the recommendation is
		// requested again with the current one's id and type.
		initData();
		MobclickAgent.onEvent(getActivity(), "NewestRefresh");
	}


	@Override
	public void onLoadMore() {
		loadMore();
		MobclickAgent.onEvent(getActivity(), "NewestLoadMore");
	}
	
	/**
	 * 加载更多.
	 */
	private void loadMore() {
		// Nothing is requested while the list is empty, because nowId needs a last entry.
		if(dataList.size() != 0){
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", PutongApplication.getLoginResp().getUserId());
			params.addBodyParameter("token", PutongApplication.getLoginResp().getToken());
			params.addBodyParameter("putongVersion", PutongApplication.putongVersion);
			params.addBodyParameter("name", name);
			params.addBodyParameter("type", type);
			// The last loaded entry's id is sent as nowId; the returned entries are appended in
			// order after it.
			params.addBodyParameter("nowId", dataList.get(dataList.size()-1).getOwnToyId());

			CollectionService.listTop(params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("collectionService","listTop onSuccess:"+responseInfo.result);
					dataList.addAll(JsonUtils.getDataObj(
							responseInfo.result,ListTopResp.class).getList());
					adapter.notifyDataSetChanged();
					listView.stopLoadMore();
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					Log.i("collectionService","listTop onFailure:"+msg);
					// The failure path sends the refresh stop message as well as ending the
					// load-more footer.
					handler.sendEmptyMessage(7);
					listView.stopLoadMore();
				}
			});
		}
	}

	/**
	 * Follow button handler for a recommended user; the id is fixed when refresh builds it.
	 */
	class FollowOnClick implements View.OnClickListener {

		private String followUserId;
		public FollowOnClick(String followUserId) {
			this.followUserId = followUserId;
		}
		@Override
		public void onClick(View v) {
			// The button switches to "followed" before the request is sent. The failure callback
			// switches it back.
			tagFollow.setVisibility(View.GONE);
			deleteFollow.setVisibility(View.VISIBLE);
			UserFollowReq req = new UserFollowReq();
			req.setFollowUserId(followUserId);
			TagService.userFollow(DomainUtils.getParams(req), new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Toast.makeText(getActivity(), "已关注", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					tagFollow.setVisibility(View.VISIBLE);
					deleteFollow.setVisibility(View.GONE);
				}
			});
		}
	}
	
	/**
	 * Follow button handler for a recommended tag, with the same switch-first, revert-on-failure
	 * handling as FollowOnClick.
	 */
	class TagFollowOnClick implements View.OnClickListener {
		
		private String tagId;
		public TagFollowOnClick(String tagId) {
			this.tagId = tagId;
		}
		@Override
		public void onClick(View v) {
			// The buttons switch before the request is sent; onFailure switches them back and
			// onSuccess shows a toast.
			tagFollow.setVisibility(View.GONE);
			deleteFollow.setVisibility(View.VISIBLE);
			TagFollowReq req = new TagFollowReq();
			req.setTagId(tagId);
			TagService.tagFollow(DomainUtils.getParams(req), new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Toast.makeText(getActivity(), "已关注", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					tagFollow.setVisibility(View.VISIBLE);
					deleteFollow.setVisibility(View.GONE);
				}
			});
		}
	}
	
	/**
	 * Opens DbSearchActivity with the recommended tag's name as the "searchStr" extra.
	 */
	public class ToSearchPage implements View.OnClickListener{
		String searchStr ;
		public ToSearchPage(String searchStr) {
			this.searchStr = searchStr ;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), DbSearchActivity.class);
			intent.putExtra("searchStr", searchStr);
			startActivity(intent);
		}
	}
	
	/**
	 * Opens UcenterActivity for the recommended user id passed as the "userId" extra.
	 */
	class ToUcenter implements View.OnClickListener{
		String userId ;
		public ToUcenter(String userId) {
			this.userId = userId ;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), UcenterActivity.class);
			intent.putExtra("userId", userId);
			startActivity(intent);
		}
	}
	
	


	/**
	 * 自定义点赞事件的实现.
	 */
	public class MyOnClick implements View.OnClickListener {
		/**
		 * position is the data index from getView; holder is the row's view set at bind time.
		 * getView attaches a new instance on every bind, so a recycled row never keeps an older
		 * position.
		 */
		int position = 0;
		ViewHolder holder;
		
		public MyOnClick(int position,
				ViewHolder holder) {
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// The current count is read from the row text, not from the entry, so the displayed
			// number is what gets raised or lowered by one.
			int likeCount = Integer.parseInt(holder.praiseCountTv.getText().toString());
			// Toggles the state: "yes" becomes "no" with the count minus one, anything else
			// becomes "yes" with the count plus one; the request is sent after the row changes.
			if("yes".equals(dataList.get(position).getPraiseState())){
				dataList.get(position).setPraiseState("no");
				holder.praiseIcon.setBackgroundResource(R.drawable.praise_off);
				holder.praiseCountTv.setText((likeCount-1)+"");
				holder.praiseCountTv.setTextColor(getActivity().getResources().getColorStateList(R.color.textGray));
				deletePraise(dataList.get(position).getOwnToyId());
			}else{
				dataList.get(position).setPraiseState("yes");
				holder.praiseIcon.setBackgroundResource(R.drawable.praise_on);
				holder.praiseCountTv.setText((likeCount+1)+"");
				holder.praiseCountTv.setTextColor(getActivity().getResources().getColorStateList(R.color.putongTheme));
				praise(dataList.get(position).getOwnToyId());
			}
		}

		/**
		 * Sends the praise request for the entry at position. On failure it only logs, so the row
		 * and dataList keep the praised state set in onClick.
		 */
		private void praise(String id) {
			OwnToyPraiseReq req = new OwnToyPraiseReq();
			req.setOwnToyId(
					dataList.get(position).getOwnToyId());
			CollectionService.praise(
					DomainUtils.getParams(req),
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							Log.i("collectionService",
									"praise onSuccess:"
											+ responseInfo.result);
							try {
								// Any exception from the success toast is caught and ignored.
								ToastUtils.toast(getActivity());
							} catch (Exception e) {}
						}
						@Override
						public void onFailure(HttpException error,
								String msg) {
							Log.i("collectionService",
									"praise onFailure:" + msg);
						}
					});
		}
		/**
		 * Sends the praise-removal request for the entry at position; both outcomes are only
		 * logged, and the row keeps the state set in onClick.
		 */
		private void deletePraise(String id) {
			OwnToyPraiseReq req = new OwnToyPraiseReq();
			req.setOwnToyId(
					dataList.get(position).getOwnToyId());
			CollectionService.deletePraise(
					DomainUtils.getParams(req),
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							Log.i("collectionService",
									"deletePraise onSuccess:"
											+ responseInfo.result);
						}
						@Override
						public void onFailure(HttpException error,
								String msg) {
							Log.i("collectionService",
									"deletePraise onFailure:"
											+ msg);
						}
					});
		}
	

	}


	

	/**
	 * 自定义适配器.
	 */
	public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// One row per entry; header rows are added by the list view, not counted here.
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the position, which the list's item click handler uses as the dataList
			// index.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			// Views are looked up once per inflated row and kept in a ViewHolder stored as the
			// view's tag; recycled rows reuse it.
			if(convertView == null){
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
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final ListTopEntity resp = dataList.get(position);
			final ViewHolder holder1 = holder;
			// A null entry is shown as an empty View in place of the inflated or recycled row.
			if(resp == null){
				convertView = new View(getActivity());
			}else{
				// picSize is split on "x", so "640x480" sets width 640 and height 480 before the
				// bitmap arrives. A value without "x" or with non-numbers throws here.
				if(!TextUtils.isEmpty(resp.getPicSize())){
					String[] wh = resp.getPicSize().split("x");
					holder.photo.setImageWidth(Integer.parseInt(wh[0]));
					holder.photo.setImageHeight(Integer.parseInt(wh[1]));
				}
				// When loading completes, the bitmap and its real dimensions replace the picSize
				// values; a failed load changes nothing.
				utils.display(holder.photo, resp.getFirstPhoto(), new BitmapLoadCallBack<View>() {
					@Override
					public void onLoadCompleted(View container, String uri,
							Bitmap bitmap,
							BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						((ScaleImageView) container).setImageBitmap(bitmap);
						((ScaleImageView) container).setImageWidth(bitmap.getWidth());
						((ScaleImageView) container).setImageHeight(bitmap.getHeight());
					}
					@Override
					public void onLoadFailed(View container, String uri,
							Drawable drawable) {}
				});
				XUtilsImageLoader.getInstance(getActivity())
				.displayRoundImage(holder.portrait, resp.getHeadPhoto());
				holder.toyNameTv.setText(resp.getToyTitle());
				holder.nickName.setText(resp.getUserName());
				holder.nickName.setSelected(true);
				holder.countTv.setText(resp.getCountStr());
				holder.countTv.setSelected(true);
				
				// The photo count label is hidden when it is empty or equals "1张", and shown with
				// its text otherwise.
				if(!TextUtils.isEmpty(resp.getPhotoCount()) && !"1张".equals(resp.getPhotoCount())){
					holder.pictureNumTv.setVisibility(View.VISIBLE);
					holder.pictureNumTv.setText(resp.getPhotoCount());
				}else{
					holder.pictureNumTv.setVisibility(View.GONE);
				}
				
				holder.praiseCountTv.setText(resp.getLikeCount());
				if(TextUtils.isEmpty(resp.getBuyStr())){
					holder.tagTv.setVisibility(View.GONE);
				}else{
					holder.tagTv.setVisibility(View.VISIBLE);
					holder.tagTv.setText(resp.getBuyStr());
				}
				// A praised row gets the "#ff4760" text colour and the praise_on icon; every other
				// state gets textGray and praise_off, so recycled rows are always reset.
				if("yes".equals(resp.getPraiseState())){
					holder.praiseCountTv.setTextColor(Color.parseColor("#ff4760"));
					holder.praiseIcon.setBackgroundResource(R.drawable.praise_on);
				}else{
					holder.praiseCountTv.setTextColor(getActivity().getResources().getColorStateList(R.color.textGray));
					holder.praiseIcon.setBackgroundResource(R.drawable.praise_off);
				}
				// A new MyOnClick is attached on every bind, tying the praise tap to this position
				// and holder.
				holder1.praiseLayout.setOnClickListener(new MyOnClick(position,holder1));
				// Both the portrait and the nickname open the poster's user page, using the entry
				// captured for this bind.
				holder.portrait.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), UcenterActivity.class);
						intent.putExtra("userId", resp.getUserId());
						startActivity(intent);
					}
				});
				holder.nickName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), UcenterActivity.class);
						intent.putExtra("userId", resp.getUserId());
						startActivity(intent);
					}
				});
			}
			return convertView;
		}
	}
	
	/**
	 * Holds one row's child views and is stored as the row's tag; MyOnClick updates praiseIcon and
	 * praiseCountTv through it.
	 */
	class ViewHolder{
		ScaleImageView photo;
		XCRoundImageView portrait;
		TextView toyNameTv;
		TextView nickName;
		TextView countTv;
		TextView praiseCountTv;
		TextView praiseIcon;
		TextView tagTv;
		TextView pictureNumTv;
		LinearLayout praiseLayout;
	}

	
}
