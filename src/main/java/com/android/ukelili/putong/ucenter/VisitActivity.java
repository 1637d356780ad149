/*
 * Shows a grid of visitors for the user whose userId and userName come in the launching Intent.
 * onCreate injects views, wires the adapter and item clicks, then sends a visit-list request. The
 * asynchronous success callback replaces the shared data list and tells the adapter to redraw. The
 * inner adapter reads the data field on every call, so swapping the list reference is enough for
 * the grid to show the new rows. Tapping a row opens UcenterActivity for that visitor's userId.
 */
package com.android.ukelili.putong.ucenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putongdomain.request.ucenter.VisitListReq;
import com.android.ukelili.putongdomain.response.ucenter.VisitListEntity;
import com.android.ukelili.putongdomain.response.ucenter.VisitListResp;
import com.android.ukelili.utils.TitleBarUtil;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.XCRoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class VisitActivity extends BaseActivity {
	@ViewInject(R.id.titleLayout)
	private RelativeLayout titleLayout;
	@ViewInject(R.id.titleLeftBtn)
	private TextView cancel;
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	@ViewInject(R.id.titleRightBtn)
	private TextView save;
	@ViewInject(R.id.gridView)
	private GridView gridView;
	private MyAdapter adapter;
	private String userId;
	private String userName;
	/**
	 * Starts empty so the adapter reports zero rows until the response arrives. The success
	 * callback replaces it rather than appending to it.
	 */
	private List<VisitListEntity> data = new ArrayList<VisitListEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visit);
		ViewUtils.inject(this);
		// initView runs first because it creates the adapter that the request callback later
		// notifies.
		initView();
		initData();
	}

	private void initView() {
		TitleBarUtil.addTitleMarginTop(titleLayout);
		cancel.setText("取消");
		adapter = new MyAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(VisitActivity.this,
						UcenterActivity.class);
				// position indexes the current data list, which is the same list the adapter drew
				// the row from.
				intent.putExtra("userId", data.get(position).getUserId());
				startActivity(intent);
			}
		});
	}

	private void initData() {
		userId = getIntent().getStringExtra("userId");
		userName = getIntent().getStringExtra("userName");
		titleTv.setText(userName + "的访客");
		VisitListReq req = new VisitListReq();
		req.setOtherUserId(userId);
		// DomainUtils.getParams turns the request object into HTTP parameters. On failure the
		// message is only logged, and the grid stays empty.
		UcenterService.visit(DomainUtils.getParams(req),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("ucenterService",
								"visit onSuccess:" + responseInfo.result);
						// JsonUtils.getData extracts the payload string from the raw body.
						// fastjson maps that payload onto VisitListResp, and its list becomes the
						// adapter's data.
						String jsonStr = JsonUtils.getData(responseInfo.result);
						VisitListResp resp = JSON.parseObject(jsonStr,
								VisitListResp.class);
						data = resp.getList();
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("ucenterService", "visit onFailure:" + msg);
					}
				});
	}

	@OnClick(R.id.titleLeftBtn)
	public void cancel(View v) {
		finish();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows carry their ViewHolder as the tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(VisitActivity.this).inflate(
						R.layout.item_visit, null);
				holder.portrait = (XCRoundImageView) convertView
						.findViewById(R.id.visitPortrait);
				holder.userNameTv = (TextView) convertView
						.findViewById(R.id.userNameTv);
				holder.visitTime = (TextView) convertView
						.findViewById(R.id.visitTime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// All three fields are set again for each position, so a recycled row is rebound to
			// this visitor's portrait, name and visit time.
			XUtilsImageLoader.getInstance(VisitActivity.this).displayRoundImage(
					holder.portrait, data.get(position).getHeadPhoto());
			holder.userNameTv.setText(data.get(position).getUserName());
			holder.visitTime.setText(data.get(position).getVisitTime());
			return convertView;
		}

	}

	/**
	 * Caches a row's three child views. It is stored as the row view's tag by getView.
	 */
	class ViewHolder {
		XCRoundImageView portrait;
		TextView userNameTv;
		TextView visitTime;
	}
}
