/*
 * Shows a user's order-toy posts as an image grid, with a separate placeholder fragment when there
 * are none. onCreateView builds the view once and then calls initView, initData and initFragment
 * in that order. initView wires the adapter and click handler. initData reads the userId argument
 * and sends the list request. initFragment builds a SealFragment for that user. When the response
 * arrives, the shared data list is rebuilt, with a "publish" placeholder first if the viewer is
 * this user. The response then either shows the grid and adds background strips, or hides the grid
 * and shows the SealFragment.
 */
package com.android.ukelili.putong.ucenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putongdomain.request.ucenter.HomePagerReq;
import com.android.ukelili.putongdomain.response.ucenter.OrderToyResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.ScrollViewWithGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class OrderToyFragment extends Fragment {
	public static final String USERID="userId";
	private View rootView;
	private LinearLayout gridBack, fragmentRoom;
	private ScrollViewWithGridView gridView;
	private List<OrderToyResp> data = new ArrayList<OrderToyResp>();
	private MyAdapter adapter;
	private String userId;
	private XUtilsImageLoader imgLoader;
	private SealFragment sealFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is cached, so a re-created view reuses the same hierarchy and the list request
		// is not sent again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_ucenter_gridview,
					container, false);
			gridBack = (LinearLayout) rootView.findViewById(R.id.gridBack);
			initView();
			this.initData();
			// Runs after initData because initData assigns userId from the arguments before its
			// request starts, and the SealFragment bundle needs that id.
			this.initFragment();
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		imgLoader = XUtilsImageLoader.getInstance(getActivity());
	}

	private void initView() {
		fragmentRoom = (LinearLayout) rootView.findViewById(R.id.fragmentRoom);
		gridView = (ScrollViewWithGridView) rootView.findViewById(R.id.gridView);
		adapter = new MyAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the first cell of the owner's own list is the "publish" entry
				if(position==0&&PutongApplication.getLoginResp().getUserId().equals(userId)){
					startActivity(new Intent(getActivity(), PublishWantToyActivity.class));
				}else{
					// The adapter and the click handler index the same data list, so the publish
					// placeholder at position 0 shifts real posts by one and data.get(position)
					// still picks the tapped one.
					Intent intent = new Intent(getActivity(), OrderToyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("orderToyId",
							data.get(position).getOrderToyId());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}
	private void initFragment(){
		sealFragment=new SealFragment();
		Bundle bundle= new Bundle();
		bundle.putString("target", "orderToy");
		bundle.putString("userId", userId);
		sealFragment.setArguments(bundle);
	}

	/**
	 * The "publish" id is the marker getView checks to draw the publish cell instead of a photo.
	 */
	private OrderToyResp buildFirstResp() {
		OrderToyResp resp = new OrderToyResp();
		resp.setOrderToyId("publish");
		return resp;
	}

	private void notifyDataSetChanged() {
		if (data.size() != 0) {
			fillBack();
			adapter.notifyDataSetChanged();
		} else {
			gridView.setVisibility(View.GONE);
		}
	}

	private void fillBack() {
		// For 7 items: 7/3 = 2, plus 3 gives 5, and 7%3 = 1 adds 2, so 7 strips are added. For 6
		// items there is no remainder, so 5 are added.
		int line = (data.size() / 3) + 3;
		if (data.size() % 3 != 0) {
			line = line + 2;
		}
		for (int i = 0; i < line; i++) {
			ImageView back = buildBackImg();
			// buildBackImg returns null when the ImageView constructor throws, which stops adding
			// strips.
			if (back == null) {
				return;
			}
			gridBack.addView(back);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused. For the publish
			// marker this view is replaced by item_ucenter_first; other rows get the height
			// adjustment and load getPhotoContent.
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_ucenter, parent, false);
			ImageView img = (ImageView) view.findViewById(R.id.ucenterImg);
			if (data.get(position).getOrderToyId().equals("publish")) {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_ucenter_first, parent, false);
				ImageView publish = (ImageView) view
						.findViewById(R.id.ucenterImg);
				publish.setBackgroundResource(R.drawable.own_publish);
			}else{
				changeImgViewSize(view);
				imgLoader.display(img, data.get(position).getPhotoContent());
			}
			return view;
		}

	}
	/**
	 * The height is set only when ucenterItemHeight is zero or more and the row already has layout
	 * params from being inflated against its parent.
	 */
	private void changeImgViewSize(View v) {
		ViewGroup.LayoutParams ivLp = v.getLayoutParams();
		if(PutongApplication.ucenterItemHeight>=0&&ivLp!=null){
			ivLp.height=PutongApplication.ucenterItemHeight;
			v.setLayoutParams(ivLp);
		}
		
	}

	private ImageView buildBackImg() {
		ImageView view=null;
		try {
			view = new ImageView(getActivity());
		} catch (NullPointerException e) {
			return view;
		}
		LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(ivLp);
		view.setBackgroundResource(R.drawable.back_own);
		return view;
	}

	private void initData() {
		userId = getArguments().getString(USERID);
		HomePagerReq req = new HomePagerReq();
		req.setUserId(userId);
		req.setMyUserId(PutongApplication.getLoginResp().getUserId());
		UcenterService.orderToy(DomainUtils.getParams(req), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService",
						"orderToy onSuccess:" + responseInfo.result);
				// Clearing first keeps a repeated response from duplicating entries.
				data.clear();
				if(PutongApplication.getLoginResp().getUserId().equals(userId)){
					data.add(buildFirstResp());
				}
				data.addAll(JSONArray.parseArray(responseInfo.result,
						OrderToyResp.class));
				// The check uses the parsed server list, not data, so the owner's publish
				// placeholder does not count. An owner with no posts gets the SealFragment, not a
				// grid holding only the publish cell.
				if(JSONArray.parseArray(responseInfo.result,
						OrderToyResp.class).size()==0){
					noItem();
				}else{
					refresh();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("ucenterService", "orderToy onFailure:" + msg);
			}
		});
	}
	private void refresh() {
		gridView.setVisibility(View.VISIBLE);
		notifyDataSetChanged();
	}

	/**
	 * On the first call the SealFragment is added into fragmentRoom, and on later calls it is
	 * shown. A commit after the host is gone throws IllegalStateException, which is only logged.
	 */
	private void noItem() {
		gridView.setVisibility(View.GONE);

		try {
			if (sealFragment.isAdded()) {
				getChildFragmentManager().beginTransaction()
						.show(sealFragment).commit();
			} else {
				getChildFragmentManager().beginTransaction()
						.add(R.id.fragmentRoom, sealFragment).commit();
			}
		} catch (IllegalStateException e) {
			Log.i("Huskar", "Activity has been destroy");
		}
	}

}
