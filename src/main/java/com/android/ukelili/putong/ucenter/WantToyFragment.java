/*
 * Shows a grid of the toys a user wants, for the user id passed in the arguments under USERID,
 * over a stack of shelf background images. onCreateView inflates the layout, sets up the grid and
 * its click handler, sends the want-toy request and prepares a SealFragment. The success callback
 * replaces data and then does one of two things. A non-empty list shows the grid and adds shelf
 * rows. An empty list hides the grid and shows the SealFragment in fragmentRoom. Row height is
 * shared through PutongApplication.ucenterItemHeight: the first shelf image measured with a
 * positive height sets it, and each grid cell's height is forced to it.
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

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putongdomain.request.ucenter.wanttoy.WantToyReq;
import com.android.ukelili.putongdomain.response.ucenter.wanttoy.WantToyEntity;
import com.android.ukelili.putongdomain.response.ucenter.wanttoy.WantToyResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.ScrollViewWithGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class WantToyFragment extends Fragment {
	/**
	 * Argument key used to read the user id and to forward it to WantToyDetailActivity and the
	 * SealFragment.
	 */
	public static final String USERID = "userId";
	private LinearLayout fragmentRoom;
	private ScrollViewWithGridView gridView;
	private MyAdapter adapter;
	private String userId;
	private List<WantToyEntity> data = new ArrayList<WantToyEntity>();
	private SealFragment sealFragment;
	private View rootView;
	/**
	 * Set in onActivityCreated and used by getView. No cell is drawn before then, because data
	 * stays empty until the request callback replaces it.
	 */
	private XUtilsImageLoader loader;
	private LinearLayout gridBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_ucenter_gridview,container, false);
		gridBack = (LinearLayout) rootView.findViewById(R.id.gridBack);
		initView();
		initData();
		// initFragment runs after initData has read userId from the arguments, so the SealFragment
		// gets the same id.
		initFragment();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loader = XUtilsImageLoader.getInstance(getActivity());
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
				Intent intent = new Intent(getActivity(),
						WantToyDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(USERID, userId);
				// position indexes the current data list. Both ids go as extras that
				// WantToyDetailActivity reads.
				bundle.putString("wantToyId", data.get(position).getWantToyId());
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
	}

	private void initFragment() {
		// Created but not attached here; noItem attaches it only when the list comes back empty.
		sealFragment = new SealFragment();
		Bundle bundle = new Bundle();
		bundle.putString("target", "wantToy");
		bundle.putString(USERID, userId);
		sealFragment.setArguments(bundle);
	}

	private void initData() {
		// getArguments is used directly, so the fragment must be created with an arguments Bundle.
		userId = getArguments().getString(USERID);
		WantToyReq req = new WantToyReq();
		req.setOtherUserId(userId);
		UcenterService
				.wantToy(DomainUtils.getParams(req), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("ucenterService", "wantToy onSuccess:"
								+ responseInfo.result);
						// The response can arrive after the fragment is detached. Without this
						// check, the view and child fragment manager calls below would run on a
						// fragment that is no longer in its activity.
						if (!isAdded()) {
							return;
						}
						String jsonStr = JsonUtils.getData(responseInfo.result);
						WantToyResp resp = JSON.parseObject(jsonStr, WantToyResp.class);
						data = resp.getList();
						// getList must return a non-null list here, because size() is called on
						// it.
						if (data.size() == 0) {
							noItem();
						} else {
							refresh();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("ucenterService", "wantToy onFailure:" + msg);
					}
				});
	}

	private void refresh() {
		gridView.setVisibility(View.VISIBLE);
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
		// Shelf rows are added only for a non-empty list. Each call appends rows on top of any
		// already in gridBack.
		if (data.size() != 0) {
			fillBack();
		} else {
			gridView.setVisibility(View.GONE);
		}
	}

	// Adds shelf background rows behind the grid, at least five of them.
	private void fillBack() {
		// Counts three cells per grid line. For 7 items, 7/3+1 = 3, and 7%3 = 1 makes it 4, then
		// the minimum raises it to 5. For 18 items, 18/3+1 = 7 with no remainder, giving 7.
		int gridViewLine = data.size() / 3 + 1;
		if (data.size() % 3 != 0) {
			gridViewLine++;
		}
		if (gridViewLine < 5) {
			gridViewLine = 5;
		}
		for (int i = 0; i < gridViewLine; i++) {
			gridBack.addView(buildBackImg());
		}
	}

	private ImageView buildBackImg() {
		ImageView item_backimg = new ImageView(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		item_backimg.setLayoutParams(params);
		item_backimg.setBackgroundResource(R.drawable.back_own);
		// Measures only while the shared height is still negative (unset), so later images skip
		// the measure pass.
		if (PutongApplication.ucenterItemHeight < 0) {
			measureView(item_backimg);
		}
		return item_backimg;
	}

	private void measureView(View imageView) {
		// UNSPECIFIED specs let the view report the size it wants, which here comes from its
		// back_own background drawable.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		imageView.measure(w, h);
		int height = imageView.getMeasuredHeight();
		int width = imageView.getMeasuredWidth();
		Log.i("Huskar", "gridBack h = " + height + " w = " + width);
		// A zero measured height leaves the shared value unset, so the next shelf image built
		// tries again.
		if (PutongApplication.ucenterItemHeight < 0 && height > 0) {
			PutongApplication.ucenterItemHeight = height;
		}
	}

	private void noItem() {
		gridView.setVisibility(View.GONE);
		// An already-attached SealFragment is shown again rather than added a second time into
		// fragmentRoom.
		if (sealFragment.isAdded()) {
			getChildFragmentManager().beginTransaction().show(sealFragment)
					.commit();
		} else {
			getChildFragmentManager().beginTransaction()
					.add(R.id.fragmentRoom, sealFragment).commit();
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
			// Each call inflates a new cell instead of reusing convertView, which is the pattern
			// the ViewHolder lint check flags.
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_ucenter, parent,false);
			ImageView img = (ImageView) view.findViewById(R.id.ucenterImg);
			// The cell height is forced to the shared shelf-row height so it matches the
			// background rows behind the grid.
			changeImgViewSize(view);
			loader.display(img, data.get(position).getPhotoUrl());
			return view;
		}

	}

	private void changeImgViewSize(View v) {
		ViewGroup.LayoutParams params = v.getLayoutParams();
		// A negative value means no shelf image has been measured yet. A cell with no layout
		// params keeps its inflated size.
		if (PutongApplication.ucenterItemHeight >= 0 && params != null) {
			params.height = PutongApplication.ucenterItemHeight;
			v.setLayoutParams(params);
		}
	}
}
