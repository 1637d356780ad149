/*
 * Shows a user's cabinet entries in a pull-to-refresh grid. The first page loads on create, on
 * pull-down and on each UcenterEvent, and further pages are appended on pull-up. Both kinds of
 * load go through getCabinetList, which tags the request 233 (replace) or 234 (append) and merges
 * the parsed entries into the shared list that MyAdapter renders. The list also holds synthetic
 * entries: a leading "publish" cell when the viewed user is the logged-in user, and trailing
 * "place" fillers that addPlace adds and removePlace strips before the next page is requested.
 * When a replace load returns no entries, the grid is hidden and SealFragment is shown instead.
 */
package com.android.ukelili.putong.ucenter.cabinet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.UcenterEvent;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.ucenter.SealFragment;
import com.android.ukelili.putongdomain.module.ucenter.cabinet.CabinetListEntity;
import com.android.ukelili.putongdomain.request.ucenter.cabinet.CabinetListReq;
import com.android.ukelili.putongdomain.response.ucenter.cabinet.CabinetListResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CabinetListActivity extends BaseActivity {
	@ViewInject(R.id.gridView)
	private PullToRefreshGridView gridview;
	
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	
	private List<CabinetListEntity> list = new ArrayList<CabinetListEntity>();
	private MyAdapter adapter;

	private SealFragment sealFragment;	// 无数据时显示
	private String userId;
	
	/**
	 * Message 235 ends the pull-to-refresh animation. It is posted through runnable 500 ms after
	 * every response, success or failure, so the spinner stops either way.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 235:
					gridview.onRefreshComplete();
					break;
			}
		}
	};
	
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(235);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cabinet_list);
		ViewUtils.inject(this);
		// Order matters: initArgument must set userId before initFragment copies it into the
		// fragment arguments and before initData sends it. initView must create the adapter before
		// any response calls notifyDataSetChanged.
		initArgument();
		initFragment();
		initView();
		initData();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Any UcenterEvent reloads the first page, replacing the current entries.
	 */
	public void onEventMainThread(UcenterEvent event) {
		Log.i(getClass().getCanonicalName(), "CabinetPublishEvent");
		initData();
	}
	
	private void initArgument() {
		userId = getIntent().getStringExtra("userId");
	}
	
	private void initFragment() {
		sealFragment = new SealFragment();
		Bundle bundle = new Bundle();
		bundle.putString("target", "cabinet");
		bundle.putString("userId", userId);
		sealFragment.setArguments(bundle);
	}
	
	private void initView() {
		titleTv.setText("入柜");
		
		adapter = new MyAdapter();
		gridview.setAdapter(adapter);
		
		gridview.setMode(PullToRefreshBase.Mode.BOTH);
		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {	// 上拉加载
				upLoadList();
			}
		});
	}
	
	class MyAdapter extends BaseAdapter {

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			// The entry's ownToyId picks the cell: "publish" gives the add cell, "place" gives an
			// empty filler, and anything else is a real entry. A new view is inflated on every
			// call.
			if(list.get(position).getOwnToyId().equals("publish")) {
				view = LayoutInflater.from(CabinetListActivity.this).inflate(R.layout.item_ucenter_first, parent, false);
				ImageView ucenterImg = (ImageView) view.findViewById(R.id.ucenterImg);
				ucenterImg.setBackgroundResource(R.drawable.own_publish);
				
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(CabinetListActivity.this, "cabinetPublishOnClick");
						Intent intent = new Intent(CabinetListActivity.this, CabinetPublishActivity.class);
						intent.putExtra("userId", userId);
						startActivity(intent);
					}
				});
			} else if(list.get(position).getOwnToyId().equals("place")) {
				view = LayoutInflater.from(CabinetListActivity.this).inflate(R.layout.item_ucenter, parent, false);
				
				RelativeLayout backLayout = (RelativeLayout) view.findViewById(R.id.backLayout);
				LinearLayout itemRoot = (LinearLayout) view.findViewById(R.id.itemRoot);
				backLayout.setVisibility(View.GONE);
				// position % 3 cycles the three backgrounds, so positions 0, 1, 2 and 3 get 01,
				// 02, 03 and 01.
				switch (position % 3) {
					case 0:
						itemRoot.setBackgroundResource(R.drawable.back_own_01);
						break;
					case 1:
						itemRoot.setBackgroundResource(R.drawable.back_own_02);
						break;
					case 2:
						itemRoot.setBackgroundResource(R.drawable.back_own_03);
						break;
				}
				
			} else {
				view = LayoutInflater.from(CabinetListActivity.this).inflate(R.layout.item_ucenter, parent, false);
				LinearLayout itemRoot = (LinearLayout) view.findViewById(R.id.itemRoot);
				ImageView img = (ImageView) view.findViewById(R.id.ucenterImg);
				XUtilsImageLoader.getInstance(CabinetListActivity.this).display(img, list.get(position).getFirstPhoto());
				switch (position % 3) {
					case 0:
						itemRoot.setBackgroundResource(R.drawable.back_own_01);
						break;
					case 1:
						itemRoot.setBackgroundResource(R.drawable.back_own_02);
						break;
					case 2:
						itemRoot.setBackgroundResource(R.drawable.back_own_03);
						break;
				}
				
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CabinetListActivity.this, CabinetDetailActivity.class);
						// The click reads the entry at that index when tapped, not when the view
						// was built.
						intent.putExtra("ownToyId", list.get(position).getOwnToyId());
						startActivity(intent);
					}
				});
			}
			return view;
		}
	}
	
	private void initData() {
		CabinetListReq req = new CabinetListReq();
		
		req.setOtherUserId(userId);
		
		getCabinetList(DomainUtils.getParams(req), 233);
	}
	
	private void upLoadList() {
		// Fillers must go first; otherwise the last entry would be a "place" cell and its ownToyId
		// would be sent as the paging cursor.
		removePlace();
		CabinetListReq req = new CabinetListReq();
		
		// With an empty list no cursor is set, yet the response is still appended because the tag
		// is 234.
		if(list != null &&list.size() != 0) {
			req.setLastOwnToyId(list.get(list.size()-1).getOwnToyId());
		}
		
		req.setOtherUserId(userId);
		
		getCabinetList(DomainUtils.getParams(req), 234);
	}
	
	/**
	 * clear is 233 to replace the list or 234 to append to it.
	 */
	private void getCabinetList(RequestParams params, final int clear){
		UcenterService.cabinetList(params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService", "cabinetList onSuccess:" + responseInfo.result);
				handler.postDelayed(runnable, 500);
				CabinetListResp resp;
				try {
					resp = JSON.parseObject(JsonUtils.getData(responseInfo.result), CabinetListResp.class);
				} catch (Exception e) {
					resp = null;
					Log.e("ucenterService","https://api.example/web/CabinetNew/cabinetList 返回数据异常：" + responseInfo.result);
				}
				
				if (resp != null) {
					List<CabinetListEntity> tempList = resp.getList();
					
					if (tempList != null && tempList.size() != 0) {
						// On replace the publish cell is prepended only when the logged-in user's
						// id equals userId, so it always sits at position 0; a null userId never
						// matches.
						if (clear == 233) {
							list.clear();
							
							if (PutongApplication.getLoginResp().getUserId().equals(userId)) {
								list.add(buildFirstResp());
							}
							list.addAll(tempList);
						} else if(clear == 234) {
							list.addAll(tempList);
						}
						if (sealFragment.isAdded()) {
							getSupportFragmentManager().beginTransaction().hide(sealFragment).commitAllowingStateLoss();
						}
						gridview.setVisibility(View.VISIBLE);
						addPlace();
						// Returns early because addPlace has already run on the merged list.
						return;
					} else if(clear != 234){
						list = new ArrayList<>();
						noItem();
					}
				}
				// An append that failed, could not be parsed or brought nothing must restore the
				// fillers that upLoadList removed before the request.
				if (clear == 234) {
					addPlace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("ucenterService", "cabinetList onFailure:" + msg);
				handler.postDelayed(runnable, 500);
				if (clear == 234) {
					addPlace();
				}
			}
		});
	}
	
	/**
	 * The field is replaced with a new list; the adapter reads the field on each call, so it sees
	 * the result.
	 */
	private void removePlace() {
		ArrayList<CabinetListEntity> tempList = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			if(!list.get(i).getOwnToyId().equals("place")) {
				tempList.add(list.get(i));
			}
		}
		list = tempList;
	}
	
	/** Pads the grid with place cells and shows it. */
	private void addPlace() {
		// 不足18个时补占位格
		if (list.size() < 18) {
			// listCount is captured first because list.size() grows as fillers are added.
			int listCount = list.size();
			for (int i = 0; i < 18 - listCount; i++) {
				list.add(buildPlaceResp());
			}
		}
		
		// 补齐到3的倍数
		int count = 3 - list.size() % 3;
		// count is 3 when the size is already a multiple of 3. With 5 entries, 13 fillers bring
		// the list to 18 and nothing more is added; with 20 entries, one filler gives 21.
		if(count != 3) {
			for (int i = 0; i < count; i++) {
				list.add(buildPlaceResp());
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * "publish" and "place" are sentinel ids that getView, removePlace and the paging code test
	 * for.
	 */
	private CabinetListEntity buildFirstResp() {
		CabinetListEntity entity = new CabinetListEntity();
		entity.setOwnToyId("publish");
		return entity;
	}
	
	private CabinetListEntity buildPlaceResp() {
		CabinetListEntity entity = new CabinetListEntity();
		entity.setOwnToyId("place");
		return entity;
	}
	
	/**
	 * 没有数据的处理
	 */
	private void noItem() {
		// The fragment is added into fragmentRoom on first use and shown on later calls. An
		// IllegalStateException from the commit is ignored.
		gridview.setVisibility(View.GONE);
		try {
			if(sealFragment.isAdded()) {
				getSupportFragmentManager().beginTransaction().show(sealFragment).commitAllowingStateLoss(); 
			} else {
				getSupportFragmentManager().beginTransaction().add(R.id.fragmentRoom, sealFragment).commitAllowingStateLoss();
			}
		} catch (IllegalStateException e) {
		}
	}
	
	@OnClick(R.id.backButton)
	public void back(View v) {
		finish();
	}
}
