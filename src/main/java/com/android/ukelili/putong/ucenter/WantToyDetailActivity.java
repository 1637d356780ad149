/*
 * Shows one wanted toy's details, fetched by the wantToyId extra, and offers a popup that moves
 * the toy into a booking flow. onCreate injects views, sets the title texts, builds the popup,
 * then sends the detail request. The success callback stores the parsed response in resp and
 * copies its fields into the image and text views. resp is shared state: the information link and
 * the popup's transfer action read ids from it. The title bar's right button shows the popup and
 * the left button finishes the activity.
 */
package com.android.ukelili.putong.ucenter;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.info.InfoDetailActivity;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.ucenter.order.TransformOrderActivity;
import com.android.ukelili.putongdomain.request.ucenter.WantToyDetailReq;
import com.android.ukelili.putongdomain.response.ucenter.WantToyDetailResp;
import com.android.ukelili.utils.TitleBarUtil;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class WantToyDetailActivity extends BaseActivity {
	@ViewInject(R.id.titleLayout)
	private RelativeLayout titleLayout;
	@ViewInject(R.id.titleLeftBtn)
	private TextView cancel;
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;

	@ViewInject(R.id.photoUrlTv)
	private ImageView photoUrlTv;
	@ViewInject(R.id.toyNameTv)
	private TextView toyNameTv;
	@ViewInject(R.id.priceTv)
	private TextView priceTv;
	@ViewInject(R.id.releaseDateTv)
	private TextView releaseDateTv;
	@ViewInject(R.id.toyCompanyTv)
	private TextView toyCompanyTv;
	@ViewInject(R.id.createTimeTv)
	private TextView createTimeTv;
	private String userId;
	private String wantToyId;
	/**
	 * Null until the detail request succeeds; it is assigned only in the success callback.
	 */
	private WantToyDetailResp resp;
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_want_toy_detail);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initView() {
		TitleBarUtil.addTitleMarginTop(titleLayout);
		cancel.setText("返回");
		titleTv.setText("想要详情");
		// The popup is built up front so menuOnclick can show it at any time, even before the data
		// arrives.
		initPop();
	}

	private void initData() {
		userId = getIntent().getStringExtra("userId");
		// Only wantToyId goes into the request; userId is just read from the Intent.
		wantToyId = getIntent().getStringExtra("wantToyId");
		WantToyDetailReq req = new WantToyDetailReq();
		req.setWantToyId(wantToyId);
		UcenterService.wantToyDetail(DomainUtils.getParams(req),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("ucenterService", "wantToyDetail onSuccess:"
								+ responseInfo.result);
						String jsonStr = JsonUtils.getData(responseInfo.result);
						// The information link and the popup's transfer button both read resp, so
						// they do nothing until this callback has run.
						resp = JSON.parseObject(jsonStr,
								WantToyDetailResp.class);
						// refresh dereferences resp, so it is called only here, after the
						// assignment.
						refresh();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure resp stays null, so the views stay empty and both resp-driven
						// actions return early.
						Log.i("ucenterService", "wantToyDetail onFailure:"
								+ msg);
					}
				});
	}

	/**
	 * xUtils binds this handler to the information view by id. It opens the information detail
	 * screen for the response's informationId.
	 */
	@OnClick(R.id.information)
	private void onClick(View v) {
		if (resp == null) {
			return;
		}
		Intent intent = new Intent(this, InfoDetailActivity.class);
		intent.putExtra("infoId", resp.getInformationId());
		startActivity(intent);
	}

	private void refresh() {
		// The image loader fills photoUrl into the ImageView, and the other response fields are
		// set directly as text.
		XUtilsImageLoader.getInstance(this).display(photoUrlTv,
				resp.getPhotoUrl());
		toyNameTv.setText(resp.getToyName());
		priceTv.setText(resp.getPrice());
		releaseDateTv.setText(resp.getReleaseDate());
		toyCompanyTv.setText(resp.getToyCompany());
		createTimeTv.setText(resp.getCreateTime());
	}

	private void initPop() {
		// Reuses the pop_owntoy layout with its two items relabelled: editTv only closes the
		// popup, and deleteTv starts TransformOrderActivity.
		View view = LayoutInflater.from(this).inflate(R.layout.pop_owntoy, null);
		TextView editTv = (TextView) view.findViewById(R.id.editTv);
		TextView deleteTv = (TextView) view.findViewById(R.id.deleteTv);
		// The final true makes the window focusable, so it takes input while it is shown.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		editTv.setText("取消");
		deleteTv.setText("转入预定");
		deleteTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (resp == null) {
					return;
				}
				Intent intent = new Intent(WantToyDetailActivity.this,
						TransformOrderActivity.class);
				// Sends the wantToyId carried in the response rather than the one from the Intent
				// extra.
				intent.putExtra("wantToyId", resp.getWantToyId());
				startActivity(intent);
				// The popup is dismissed after the new activity starts, so it is not still showing
				// when the user comes back.
				popupWindow.dismiss();
			}
		});
		editTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// On older Android releases a PopupWindow dismisses on outside touches only if it has a
		// background drawable, so an empty BitmapDrawable is set before outside touches are
		// enabled.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
	}

	@OnClick(R.id.titleLeftBtn)
	public void back(View v) {
		finish();
	}

	@OnClick(R.id.titleRightBtn)
	public void menuOnclick(View v) {
		// BOTTOM with CENTER_HORIZONTAL and zero offsets places the popup at the bottom centre of
		// the window. The title view only supplies that window's token.
		popupWindow.showAtLocation(findViewById(R.id.titleTextView),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
