/*
 * Shows a user's owned toys as a three-column grid with tiled background images behind it, loading
 * the list from the server by the "userId" argument. onCreateView builds everything once and
 * caches rootView, then initData fires the request whose callback fills data and calls either
 * noItem, which shows a SealFragment, or refresh, which resizes the grid. When the viewer is the
 * page owner, a placeholder entity with id "publish" is put first and drawn as a publish button
 * that opens a multi-image picker. Item height is measured once from a background image and kept
 * in the shared PutongApplication.ucenterItemHeight for later cell sizing.
 */
package com.android.ukelili.putong.ucenter.ownToy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.ConstantPool;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.ucenter.SealFragment;
import com.android.ukelili.putongdomain.request.ucenter.HomePagerReq;
import com.android.ukelili.putongdomain.response.ucenter.owntoy.OwnToyEntity;
import com.android.ukelili.putongdomain.response.ucenter.owntoy.OwnToyResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class OwnToyFragment extends Fragment implements ConstantPool{

	/**
	 * Backs the grid adapter; when the viewer owns the page, index 0 is the "publish" placeholder,
	 * so server items start at 1.
	 */
	private List<OwnToyEntity> data = new ArrayList<OwnToyEntity>();
	private MyAdapter adapter;
	
	public static final String ENTRY = "entry";
	public static final String USERID = "userId";
	
	private String entry,userId;
	
	private XUtilsImageLoader loader;
	private GridView gridView;
	private LinearLayout gridBack, fragmentRoom;
	private View rootView;
	
	private SealFragment sealFragment; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is kept across view re-creation so inflation and the network request run only
		// the first time.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_ucenter_gridview, container, false);
			gridBack = (LinearLayout) rootView.findViewById(R.id.gridBack);
			initView();
			// initData must run before initFragment because it sets userId, which initFragment
			// puts into the SealFragment arguments.
			initData();
			initFragment();
		}
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The loader is only used in MyAdapter.getView for non-placeholder items.
		loader = XUtilsImageLoader.getInstance(getActivity());
	}
	private void initView() {
		fragmentRoom = (LinearLayout) rootView.findViewById(R.id.fragmentRoom);
		initGridView();
	}
	private void initGridView() {
		gridView = (GridView) rootView.findViewById(R.id.gridView);
		adapter = new MyAdapter();
		gridView.setAdapter(adapter);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				// Position 0 is the publish button only on the owner's page; for other users
				// position 0 is a real toy and opens the detail screen.
				if(position ==0
						&&PutongApplication.getLoginResp().getUserId().equals(userId) ){
					Intent intent=new Intent(getActivity(), MultiImageSelectorActivity.class);
					intent.putExtra("show_camera", true);
					intent.putExtra("max_select_count",9);
					intent.putExtra("select_count_mode",1);
					intent.putExtra("default_list", new ArrayList<String>());
					// Request code 22 with up to 9 images selectable.
					startActivityForResult(intent, 22);
				}else {
					Intent intent = new Intent(getActivity(), OwnToyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("ownToyId", data.get(position).getOwnToyId());
					// The detail screen is editable only when the logged-in user is the page
					// owner.
					bundle.putBoolean("editable", PutongApplication.getLoginResp().getUserId().equals(userId) );
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		gridView.setFocusable(false);
	}
	private void initFragment() {
		sealFragment = new SealFragment();
		Bundle bundle = new Bundle();
		bundle.putString("target", "ownToy");
		bundle.putString("userId", userId);
		sealFragment.setArguments(bundle);
	}
	private void initData() {
		// Requires arguments containing USERID; getArguments() is dereferenced directly.
		userId = getArguments().getString(USERID);
		HomePagerReq req = new HomePagerReq();
		req.setOtherUserId(userId);
		UcenterService.ownToy(DomainUtils.getParams(req), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService", "ownToy onSuccess:" + responseInfo.result);
				
				// Clearing first keeps a repeated response from duplicating items or the
				// placeholder.
				data.clear();
				if(PutongApplication.getLoginResp().getUserId().equals(userId)){
					data.add(buildFirstResp()); 						// 第一个Item用来做发布按钮的
				}
				
				data.addAll(JSON.parseObject(JsonUtils.getData(responseInfo.result), OwnToyResp.class).getList());
				
				// The empty check uses the server list, not data, so an owner with no toys still
				// gets the seal view even though data holds the placeholder.
				if(JSON.parseObject(JsonUtils.getData(responseInfo.result), OwnToyResp.class).getList().size()==0){				
					noItem();
				}else {
					refresh();
				}
				// The callback can arrive after the fragment is detached, so the activity is
				// checked before hiding the progress bar.
				if(getActivity()!=null)
					((BaseActivity) getActivity()).dissmissProgressBar();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("ucenterService", "ownToy onFailure:" + msg);
				if(getActivity()!=null)
					((BaseActivity) getActivity()).dissmissProgressBar();
			}
		});
	}

	private void noItem() {
		gridView.setVisibility(View.GONE);
		// An IllegalStateException from the transaction, such as committing after the activity
		// state is saved, is swallowed and the seal view is simply not shown.
		try {
			// Shows the existing child fragment rather than adding it again.
			if(sealFragment.isAdded()){
				getChildFragmentManager().beginTransaction().show(sealFragment).commit();
			}else {
				getChildFragmentManager().beginTransaction().add(R.id.fragmentRoom,sealFragment).commit();
			}
		} catch (IllegalStateException e) {
		}
	}
	private OwnToyEntity buildFirstResp() {
		OwnToyEntity resp = new OwnToyEntity();
		// The "publish" id is the marker MyAdapter.getView tests to draw the button layout.
		resp.setOwnToyId("publish");
		return resp;
	}
	private void refresh() {
		gridView.setVisibility(View.VISIBLE);
		notifyDataSetChanged();
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
		int h = PutongApplication.ucenterItemHeight;
		// Rows are size/3, plus 1 when there is a remainder. For example, 7 items give 2+1 = 3
		// rows, so the height is 3*h, while 6 items give 2 rows.
		int i = data.size() / 3;
		if (data.size() % 3 != 0)i+=1;
		param.height =h * i;
	}

	/**
	 * Returns null when detached; fillBack catches the exception that adding null causes. As a
	 * side effect the first call measures the image to set the shared item height.
	 */
	private  ImageView buildBackImg() {
		ImageView item_backimg;
		if(getActivity()==null){
			return null;
		}
		item_backimg = new ImageView(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		item_backimg.setLayoutParams(params);
		item_backimg.setBackgroundResource(R.drawable.back_own);
		if(PutongApplication.ucenterItemHeight < 0){
			measureView(item_backimg);			
		}
		int rons = data.size()/3;
		if(data.size()%3 != 0)
			rons +=2;
		return item_backimg;
	}
	private void notifyDataSetChanged() {
		if(data.size()!=0){
			fillBack();
			adapter.notifyDataSetChanged();
		}else {
			gridView.setVisibility(View.GONE);
		}
	}
	private void fillBack() {
		// Rows are size/3 + 1, plus 2 more when there is a remainder, with at least 5. For example
		// 7 items give 2+1+2 = 5 and 10 items give 3+1+2 = 6, while 3 items give 2, raised to 5.
		int line = data.size()/3+1;
		if(data.size()%3 != 0){
			line+=2;
		}
		if(line < 5){
			line = 5;
		}
		// Each call appends more images to gridBack without removing earlier ones.
		for(int i = 0;i < line ; i++){
			try {
				gridBack.addView(buildBackImg());
			} catch (IllegalArgumentException e) {
				android.util.Log.i("Huskar", "buildBackImg返回null");
				// 传入View IllegalArgumentException
			} catch (NullPointerException e){
				android.util.Log.i("Huskar", "gridBack返回null");
				// gridBack null NullPointerException
			}
		}
	}
	private void measureView(View v) {
		int h, w;
		int i,j;
		// UNSPECIFIED specs let the view report its natural size, here taken from its background
		// drawable.
		i = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		j = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		v.measure(w = i,h = j);
		int height = v.getMeasuredHeight();
		int width = v.getMeasuredWidth();
		android.util.Log.i("Huskar", "gridBack h = " + height + " w = " + width);
		// Only the first positive height is kept; a zero measurement leaves the value negative so
		// a later call can try again.
		if (PutongApplication.ucenterItemHeight < 0) {
			if (height > 0) {
				PutongApplication.ucenterItemHeight = height;
			}
		}
	}
	private void changeImgViewSize(View v){
		ViewGroup.LayoutParams params = v.getLayoutParams();
		// A negative height means not yet measured, and the inflated layout height is left as is.
		if (PutongApplication.ucenterItemHeight >= 0) {
			params.height = PutongApplication.ucenterItemHeight;
			v.setLayoutParams(params);
		}
	}
	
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
			View view;
			ImageView img;
			// A new view is inflated on every call and convertView is ignored, so no state carries
			// over between positions.
			view = LayoutInflater.from(getActivity()).inflate(R.layout.item_ucenter, parent, false);
			img = (ImageView) view.findViewById(R.id.ucenterImg);
			
			// Placeholder cells switch to a separate layout whose image gets the publish drawable.
			if(data.get(position).getOwnToyId().equals("publish")){
				view = LayoutInflater.from(getActivity()).inflate(R.layout.item_ucenter_first, parent, false);
				ImageView first_img = (ImageView) view.findViewById(R.id.ucenterImg);
				first_img.setBackgroundResource(R.drawable.own_publish);
			}else {
				changeImgViewSize(view);
				loader.display(img, data.get(position).getPhotoContent());

			}
			
			return view;
		}
	}
}
