/*
 * Shows one user's wanted toys as a three-column grid and offers the remaining items for batch
 * deletion. onCreateView builds the grid, starts the first load, prepares the empty-state child
 * fragment and registers for events. initData fetches the list from UcenterService, and its
 * callback either pads and redraws the grid or swaps in the empty-state fragment. The shared data
 * list is replaced on every load and padded in place with placeholder entries, which the adapter
 * draws blank and getDataList skips. Matching UcenterEvents trigger a reload, so other screens
 * refresh the grid by posting them.
 */
package com.android.ukelili.putong.ucenter.want;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.UcenterEvent;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.ucenter.SealFragment;
import com.android.ukelili.putongdomain.module.BatchDeleteItem;
import com.android.ukelili.putongdomain.request.ucenter.wanttoy.WantToyReq;
import com.android.ukelili.putongdomain.response.ucenter.wanttoy.WantToyEntity;
import com.android.ukelili.putongdomain.response.ucenter.wanttoy.WantToyResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WantToyFragment extends Fragment {

	//******************资源声明****************************
	public static final String USERID = "userId";
	
	private View rootView;
	
	private LinearLayout gridBack,fragmentRoom;
	private GridView gridView;
	private MyAdapter adapter;
	private List<WantToyEntity> data = new ArrayList<WantToyEntity>();
	
	private XUtilsImageLoader loader;
	
	private String userId;
	
	private SealFragment sealFragment;
	
	//******************资源声明****************************
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		rootView = inflater.inflate(R.layout.fragment_ucenter_gridview, container, false);
		gridBack = (LinearLayout) rootView.findViewById(R.id.gridBack);
		// initData runs before initFragment because it copies userId out of the arguments, and
		// initFragment puts that userId into the empty-state fragment's bundle; both finish before
		// the network callback can reach noItem.
		initView();
		initData();
		initFragment();
		EventBus.getDefault().register(this);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Pairs with the register call in onCreateView so this fragment stops receiving
		// UcenterEvents once destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter's getView draws every grid image through this loader.
		loader = XUtilsImageLoader.getInstance(getActivity());
	}
	
	/**
	 * 接收事件
	 */
	public void onEventMainThread(UcenterEvent ucenterEvent) {
		// Only events of type 789 are handled, and each of the three listed actions causes a full
		// reload; the list activity posts action 12020 after its deletions finish.
		if(ucenterEvent.getEventType() == 789){
			switch (ucenterEvent.getAction()) {
			case 10202:{
				initData();
				break;		
			}
			case 12020:{// 删除想要数据
				initData();
				break;
			}
			case 13258:{
				initData();
				break;
			}
			default:
				break;
			}
		}
	}

	private void initView() {
		fragmentRoom = (LinearLayout) rootView.findViewById(R.id.fragmentRoom);
		gridView = (GridView) rootView.findViewById(R.id.gridView);
		adapter = new MyAdapter();
		gridView.setAdapter(adapter);
		// A ColorDrawable of color 0 is fully transparent, so a pressed item shows no highlight.
		gridView.setSelector(new ColorDrawable(0));//去掉GridView的Item的点击背景
	}
	
	private void initFragment(){
    	// Created once per view; noItem adds it to fragmentRoom on first use and only shows it
    	// afterwards.
    	sealFragment = new SealFragment();
    	Bundle bundle = new Bundle();
    	bundle.putString("target", "wantToy");
    	bundle.putString(USERID, userId);
    	sealFragment.setArguments(bundle);
    }

	private void initData() {
		// userId is refreshed from the arguments on every load and is also read by the item click
		// handler when opening the detail screen.
		userId = getArguments().getString("userId");
		WantToyReq req = new WantToyReq();
		req.setOtherUserId(userId);
		UcenterService.wantToy(DomainUtils.getParams(req), new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService", "wantToy onSuccess:" + responseInfo.result);
				// The body is unwrapped by JsonUtils.getData and parsed into WantToyResp; its list
				// replaces data outright, so placeholders from the previous load are dropped.
				data = JSON.parseObject(JsonUtils.getData(responseInfo.result), WantToyResp.class).getList();
				if(data.size()==0){
					noItem();
				}else{
					refresh();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("ucenterService", "wantToy onFailure:" + msg);
			}
		});
		
	}
	
	private void refresh(){
		gridView.setVisibility(View.VISIBLE);
		fragmentRoom.setVisibility(View.GONE);
		// 至少要显示18个格子
		if(data.size() < 18){
			int listCount = data.size();
			for (int i = 0; i < 18 - listCount; i++) {
				data.add(buildPlaceResp());
			}
		}
		// 补齐到3的倍数，使最后一排填满
		int count = 3 - data.size() % 3;
		if(count != 3){
			for (int i = 0; i < count; i++) {
				data.add(buildPlaceResp());
			}
		}
		adapter.notifyDataSetChanged();
		
	}
	
	private WantToyEntity buildPlaceResp(){
		WantToyEntity entity = new WantToyEntity();
		// The id "place" marks padding entries; getView and getDataList both compare against it.
		entity.setWantToyId("place");
		return entity;
	}

	private void noItem(){
		// The callback can arrive after the fragment has left its activity, in which case the
		// views are left untouched.
		if(getActivity() != null){
			gridView.setVisibility(View.GONE);
			fragmentRoom.setVisibility(View.VISIBLE);
			
			// isAdded decides between show and add so the empty-state fragment is attached only
			// once; commitAllowingStateLoss lets the transaction run even after the activity has
			// saved its state.
			if(sealFragment.isAdded()){
				getChildFragmentManager().beginTransaction().show(sealFragment).commitAllowingStateLoss();
			}else{
				getChildFragmentManager().beginTransaction().add(R.id.fragmentRoom, sealFragment).commitAllowingStateLoss();
			}
		}
	}
	/**
	 * Reads the shared data list directly, so it must be notified after refresh changes the list.
	 */
	class MyAdapter extends BaseAdapter{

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

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh item view is inflated on every call and convertView is not reused, so the
			// listener and background are always set on a new view.
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_ucenter, parent,false);
			RelativeLayout backLayout = (RelativeLayout) view.findViewById(R.id.backLayout);
			ImageView img = (ImageView) view.findViewById(R.id.ucenterImg);
			loader.display(img, data.get(position).getPhotoUrl());
			// Placeholders get a hidden backLayout and no click listener, so empty cells do not
			// open the detail screen.
			if(data.get(position).getWantToyId().equals("place")){
				backLayout.setVisibility(View.GONE);
			}else{
				backLayout.setVisibility(View.VISIBLE);
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),WantToyDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString(WantToyFragment.USERID, userId);
						// position is read at click time, so the id comes from whatever entry data
						// holds at that moment.
						bundle.putString("wantToyId", data.get(position).getWantToyId());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}
			// position % 3 is the column in the three-column grid, giving each column its own
			// background; position 7 falls in column 1 and uses back_own_02.
			switch (position%3) {
			case 0:
				view.setBackgroundResource(R.drawable.back_own_01);
				break;
			case 1:
				view.setBackgroundResource(R.drawable.back_own_02);
				break;
			case 2:
				view.setBackgroundResource(R.drawable.back_own_03);
				break;
			default:
				break;
			}
			return view;
		}
		
	}
	
	/**
	 * 获取可批量删除的收藏列表
	 */
	public ArrayList<BatchDeleteItem> getDataList(){
		ArrayList<BatchDeleteItem> tempList = new ArrayList<BatchDeleteItem>();
		for (int i = 0; i < data.size(); i++) {
			// Skips padding and "publish" entries; each kept item carries informationId as id,
			// createTime as name and photoUrl as path, which the list activity hands to the batch
			// delete screen.
			if(!("place".equals(data.get(i).getWantToyId())||"publish".equals(data.get(i).getWantToyId()))){
				BatchDeleteItem item = new BatchDeleteItem();
				item.setId(data.get(i).getInformationId());
				item.setName(data.get(i).getCreateTime());
				item.setPath(data.get(i).getPhotoUrl());
				tempList.add(item);
			}
		}
		return tempList;
	}

}
