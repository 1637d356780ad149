/*
 * Shows one saved "want" toy, fetched by the "wantToyId" extra, and offers actions on it. onCreate
 * builds the popup menu first and then requests the detail. The parsed response is kept in resp,
 * which the click handlers read, so most of them check it first or act only after loading. When
 * the viewer owns the entry the title-bar menu becomes visible. Its popup can start a transform
 * flow, whose result is handled in onActivityResult, or delete the entry, which posts events and
 * raises the ucenterFragment refresh flag. The photo and detail links open info or database detail
 * screens by id.
 */
package com.android.ukelili.putong.ucenter.want;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.db.DbDetailActivity;
import com.android.ukelili.putong.eventbus.PCWEvent;
import com.android.ukelili.putong.eventbus.RefreshList;
import com.android.ukelili.putong.eventbus.UcenterEvent;
import com.android.ukelili.putong.info.InfoDetailActivity;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.InfoService;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.ucenter.order.OrderToyListActivity;
import com.android.ukelili.putong.ucenter.order.TransformOrderActivity;
import com.android.ukelili.putongdomain.request.ucenter.WantToyDetailReq;
import com.android.ukelili.putongdomain.request.ucenter.wanttoy.WantToyDeleteReq;
import com.android.ukelili.putongdomain.response.ucenter.WantToyDetailResp;
import com.android.ukelili.utils.TitleBarUtil;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 想要的玩具详情
 */
public class WantToyDetailActivity extends BaseActivity {

	@ViewInject(R.id.titleLayout)
	private RelativeLayout titleLayout;

	@ViewInject(R.id.titleLeftBtn)
	private TextView cancel;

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

	@ViewInject(R.id.titleTextView)
	private TextView titleTv;

	@ViewInject(R.id.titleRightLayout)
	private LinearLayout titleRightLayout;

	/**
	 * Null until wantToyDetail succeeds, and it stays null if the request fails.
	 */
	private WantToyDetailResp resp;

	private String wantToyId;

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
		cancel.setBackgroundResource(R.drawable.back_arrow);
		titleTv.setText("收藏详情");
		// The popup is built before any data arrives; its listeners read resp only when tapped.
		initPop();
	}

	private void initData() {
		wantToyId = getIntent().getStringExtra("wantToyId");
		WantToyDetailReq req = new WantToyDetailReq();
		req.setWantToyId(wantToyId);
		UcenterService.wantToyDetail(DomainUtils.getParams(req),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("ucenterService",
								"wantToyDetail onSuccess:"
										+ responseInfo.result);

						// The response text is unwrapped by JsonUtils.getData before fastjson maps
						// it to WantToyDetailResp.
						String jsonStr = JsonUtils
								.getData(responseInfo.result);
						resp = JSON.parseObject(jsonStr,
								WantToyDetailResp.class);
						refresh();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failure is only logged: resp stays null and nothing on screen changes.
						Log.i("ucenterService", "wantToyDetail onFailure:"
								+ msg);
					}

				});
	}

	/**
	 * 图片点击
	 */
	@OnClick(R.id.photoLayout)
	private void onClick(View v) {
		// The info screen opens only when the entry has a non-empty information id; otherwise the
		// tap does nothing.
		if (resp != null && !TextUtils.isEmpty(resp.getInformationId())) {
			Intent intent = new Intent(this, InfoDetailActivity.class);
			if (resp != null && !TextUtils.isEmpty(resp.getInformationId())) {
				intent.putExtra("infoId", resp.getInformationId());
				startActivity(intent);
			}
		}
	}

	private void refresh() {
		// Compares the logged-in user's id with the entry's owner, so only the owner sees the menu
		// that can transform or delete.
		if (PutongApplication.getLoginResp().getUserId()
				.equals(resp.getUserId())) {
			titleRightLayout.setVisibility(View.VISIBLE);
		} else {
			titleRightLayout.setVisibility(View.GONE);
		}
		XUtilsImageLoader.getInstance(this).display(photoUrlTv,
				resp.getPhotoUrl());
		toyNameTv.setText(resp.getToyName());
		priceTv.setText(resp.getPrice());
		releaseDateTv.setText(resp.getReleaseDate());
		toyCompanyTv.setText(resp.getToyCompany());
		createTimeTv.setText(resp.getCreateTime());
	}

	private void initPop() {
		View popView = LayoutInflater.from(this).inflate(R.layout.pop_wanttoy,
				null);
		TextView editTv = (TextView) popView.findViewById(R.id.editTv);
		TextView transformTv = (TextView) popView.findViewById(R.id.transformTv);
		TextView deleteTv = (TextView) popView.findViewById(R.id.deleteTv);

		// The final true makes the popup focusable, so it takes input while it is open.
		popupWindow = new PopupWindow(popView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		transformTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WantToyDetailActivity.this,
						TransformOrderActivity.class);
				// If resp is still null because the detail has not loaded, the resulting
				// NullPointerException is caught. A loading toast is shown and nothing starts.
				try {
					intent.putExtra("wantToyId", resp.getWantToyId());
				} catch (NullPointerException e) {
					Toast.makeText(WantToyDetailActivity.this, "正在拼命加载",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// onActivityResult checks only resultCode, not this request code.
				startActivityForResult(intent, 208);
				popupWindow.dismiss();
			}
		});

		editTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Edit currently just closes the popup.
				popupWindow.dismiss();

			}
		});
		deleteTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteWant();
			}
		});
		// A background drawable together with outside-touchable lets a tap outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
	}

	/************ TitleBar start **********************/
	/**
	 * 右上角点击事件
	 */
	@OnClick(2131296325)
	public void menuOnclick(View v) {
		// The title view supplies the window token; with BOTTOM|CENTER_HORIZONTAL and zero offsets
		// the popup sits at the bottom centre of the screen.
		popupWindow.showAtLocation(findViewById(R.id.titleTextView),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/************ TitleBar end **********************/

	/**
	 * 删除
	 */
	private void deleteWant() {
		// Reads resp directly, so the detail must already be loaded. The event is posted before
		// the request is sent, so listeners hear of the deletion even if the server call then
		// fails.
		EventBus.getDefault().post(
				new PCWEvent(87, resp.getInformationId(), 90, 0));
		WantToyDeleteReq req = new WantToyDeleteReq();
		// The deletion is keyed by the information id, not by wantToyId.
		req.setInformationId(resp.getInformationId());
		InfoService.deleteWant(DomainUtils.getParams(req),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("ucenterService",
								"deleteWant onSuccess:" + responseInfo.result);
						showToast("删除成功");
						popupWindow.dismiss();
						finish();
						// Set after finish() so that other screens reload the list; the
						// UcenterEvent is posted for the same purpose.
						RefreshList.ucenterFragment = true;
						EventBus.getDefault().post(
								new UcenterEvent(789, 12020));
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failure is only logged; the popup stays open and the screen remains.
						Log.i("ucenterService", "deleteWant onFailure:" + msg);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 200 leads here. It opens the user's order list and closes this screen,
		// so going back skips this entry.
		if (resultCode == 200) {
			Intent intent = new Intent(this, OrderToyListActivity.class);
			intent.putExtra("userId", PutongApplication.getLoginResp()
					.getUserId());
			startActivity(intent);
			finish();
		}
	}

	@OnClick(R.id.detailTv)
	public void detailTvClick(View v) {
		if (resp != null) {
			// The toy database page is preferred when toyId is non-empty and not "0". Otherwise
			// the information id is checked under the same rule, and if neither qualifies nothing
			// happens. Example: a toyId of "0" with informationId "15" opens InfoDetailActivity
			// with infoId "15".
			if (!TextUtils.isEmpty(resp.getToyId())
					&& !"0".equals(resp.getToyId())) {
				MobclickAgent.onEvent(this, "wantToy2Db");
				Intent intent = new Intent(this, DbDetailActivity.class);
				intent.putExtra("toyId", resp.getToyId());
				startActivity(intent);
			} else if (!TextUtils.isEmpty(resp.getInformationId())
					&& !"0".equals(resp.getInformationId())) {
				MobclickAgent.onEvent(this, "wantToy2Info");
				Intent intent = new Intent(this, InfoDetailActivity.class);
				intent.putExtra("infoId", resp.getInformationId());
				startActivity(intent);
			}
		}
	}

	@OnClick(R.id.titleLeftBtn)
	public void back(View v) {
		finish();
	}

}
