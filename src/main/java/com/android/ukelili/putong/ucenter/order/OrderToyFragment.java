/*
 * Shows a user's reserved toys as a grid, with the user id taken from the fragment arguments under
 * USERID. Each load calls UcenterService.orderToy and rebuilds data. On the user's own page, a
 * "publish" sentinel entity goes first, and placeholder "place" entities pad the list to at least
 * 18 cells and a multiple of three. A null response or an empty server list hides the grid and
 * shows SealFragment in fragmentRoom. UcenterEvent actions of type 788 trigger a reload, and
 * tapping a real cell opens OrderToyActivity.
 */
package com.android.ukelili.putong.ucenter.order;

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
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.UcenterEvent;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.ucenter.SealFragment;
import com.android.ukelili.putongdomain.request.ucenter.HomePagerReq;
import com.android.ukelili.putongdomain.response.ucenter.ordertoy.OrderToyEntity;
import com.android.ukelili.putongdomain.response.ucenter.ordertoy.OrderToyResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class OrderToyFragment extends Fragment {
	/**
	 * Argument key also used by OrderToyListActivity to pass the user id in.
	 */
	public static final String USERID = "userId";

	private LinearLayout gridBack;
	private LinearLayout fragmentRoom;
	/**
	 * Cached so that a later onCreateView returns the same view without repeating setup or
	 * EventBus registration.
	 */
	private View rootView;
	private XUtilsImageLoader imgLoader;

	private SealFragment sealFragment;

	private GridView gridView;
	/**
	 * Adapter backing list; besides server entities it holds sentinels whose orderToyId is
	 * "publish" or "place".
	 */
	private ArrayList<OrderToyEntity> data;
	private MyAdapter adapter;
	private String userId;

	public OrderToyFragment() {
		data = new ArrayList<OrderToyEntity>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Setup and registration happen once per fragment instance, matching the single unregister
		// in onDestroy.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_ucenter_gridview,
					container, false);
			gridBack = (LinearLayout) rootView.findViewById(R.id.gridBack);
			initView();
			initData();
			initFragment();
			EventBus.getDefault().register(this);
		}
		return rootView;
	}

	/**
	 * Actions 12020, 13258 and 10202 of event type 788 all re-run initData.
	 */
	public void onEventMainThread(UcenterEvent event) {
		if (event.getEventType() == 788) {
			switch (event.getAction()) {
			case 12020:// 删除预定
				initData();
				break;
			case 13258:
				initData();
				break;
			case 10202:
				initData();
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		imgLoader = XUtilsImageLoader.getInstance(getActivity());
	}

	private void initView() {
		fragmentRoom = (LinearLayout) rootView.findViewById(R.id.fragmentRoom);
		gridView = (GridView) rootView.findViewById(R.id.gridView);
		adapter = new MyAdapter();
		gridView.setAdapter(adapter);
		// A transparent selector removes the grid's press highlight.
		gridView.setSelector(new ColorDrawable(0));
	}

	private void initFragment() {
		sealFragment = new SealFragment();
		Bundle bundle = new Bundle();
		bundle.putString("target", "orderToy");
		// userId is already set here because initData assigns it synchronously before sending its
		// request.
		bundle.putString("userId", userId);
		sealFragment.setArguments(bundle);
	}

	private  OrderToyEntity buildPublishEntity() {
		OrderToyEntity resp = new OrderToyEntity();
		resp.setOrderToyId("publish");
		return resp;
	}

	private  OrderToyEntity buildPlaceEntity() {
		OrderToyEntity entity = new  OrderToyEntity();
		entity.setOrderToyId("place");
		return entity;
	}

	private void initData() {

		// Re-read from the arguments on every reload.
		userId = getArguments().getString(USERID);
		HomePagerReq req = new HomePagerReq();
		req.setOtherUserId(userId);

		UcenterService.orderToy(DomainUtils.getParams(req),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("ucenterService", "orderToy onSuccess:"
								+ responseInfo.result);
						// Cleared at the start of each success, so a reload replaces the previous
						// cells instead of appending to them.
						data.clear();
						//自己的界面加上发布
						if (PutongApplication.getLoginResp().getUserId().equals(userId)) {
							data.add(buildPublishEntity());
						}
						OrderToyResp resp = JSON.parseObject(
								JsonUtils.getData(responseInfo.result),
								OrderToyResp.class);
						if (resp != null) {
							data.addAll(resp.getList());
							// The empty test uses the server list size, so the own-page publish
							// cell alone still leads to the seal view.
							if (resp.getList().size() == 0) {
								noItem();
							} else {
								refresh();
							}
						} else {
							noItem();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("ucenterService", "orderToy onFailure:" + msg);
					}
				});
	}

	// 有数据
	private void refresh() {
		gridView.setVisibility(View.VISIBLE);
		fragmentRoom.setVisibility(View.GONE);

		// Example: 5 entities get 13 placeholders to reach 18, and 18 % 3 is 0, so nothing more is
		// added; 20 entities get 1 extra to reach 21.
		if (data.size() < 18) {
			int listCount = data.size();
			for (int i = 0; i < 18 - listCount; i++) {
				data.add(buildPlaceEntity());
			}
		}
		// 3余0 不补 3余1 补2个 3余2 补1个
		int count = 3 - data.size() % 3;
		if (count != 3) {
			for (int i = 0; i < count; i++) {
				data.add(buildPlaceEntity());
			}
		}

		adapter.notifyDataSetChanged();
	}

	// 无数据
	private void noItem() {
		gridView.setVisibility(View.GONE);
		fragmentRoom.setVisibility(View.VISIBLE);
		// Committing after the host is gone throws IllegalStateException, which is caught and
		// logged.
		try {

			// Shows the seal fragment if it is already attached; otherwise it is added into
			// fragmentRoom.
			if (sealFragment.isAdded()) {
				getChildFragmentManager().beginTransaction().show(sealFragment)
						.commit();
			} else if (!sealFragment.isAdded()) {
				getChildFragmentManager().beginTransaction()
						.add(R.id.fragmentRoom, sealFragment).commit();
			}
		} catch (IllegalStateException e) {
			Log.e("Huskar", "Activity has been destroy");
		}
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

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new view is inflated on every call and convertView is never reused, which the
			// ViewHolder lint suppression allows.
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_ucenter, parent, false);
			ImageView img = (ImageView) view.findViewById(R.id.ucenterImg);
			RelativeLayout backLayout = (RelativeLayout) view
					.findViewById(R.id.backLayout);

			OrderToyEntity entity = data.get(position);

			// The publish sentinel replaces the view with the item_ucenter_first layout; img and
			// backLayout from the first inflate go unused here.
			if (entity.getOrderToyId().equals("publish")) {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_ucenter_first, parent, false);
				ImageView imgFirst = (ImageView) view
						.findViewById(R.id.ucenterImg);
				imgFirst.setBackgroundResource(R.drawable.order_publish);
				imgFirst.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),
								PublishOrderToyActivity.class));
					}
				});
			} else if (entity.getOrderToyId().equals("place")) {
				// Placeholder cells hide their content layout but still get the cycling background
				// below.
				backLayout.setVisibility(View.GONE);
			} else {
				imgLoader.display(img, data.get(position).getPhotoContent());
				img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								OrderToyActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("orderToyId",
								data.get(position).getOrderToyId());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}

			// Backgrounds cycle through three drawables by position; for example, position 4 gives
			// 4 % 3 = 1, so back_own_02.
			switch (position % 3) {
			case 0:
				view.setBackgroundResource(R.drawable.back_own_01);
				break;
			case 1:
				view.setBackgroundResource(R.drawable.back_own_02);
				break;
			case 2:
				view.setBackgroundResource(R.drawable.back_own_03);
				break;
			}

			return view;
		}
	}
}
