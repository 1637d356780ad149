/*
 * Shows the details of one reserved toy, identified by the "orderToyId" intent extra and fetched
 * through UcenterService.orderToyDetail. A successful response is stored in resp, and then initPop
 * builds the action popup and refresh fills the views, so every resp-based action exists only
 * after the response arrives. The title's right button opens the popup and is shown only when the
 * logged-in user owns the record. The popup offers edit, delete (through a confirmation dialog),
 * transform and cabinet publishing. A successful delete posts UcenterEvent(788, 12020) on
 * EventBus, and this activity also subscribes there and finishes on that action or 13258.
 */
package com.android.ukelili.putong.ucenter.order;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.db.DbDetailActivity;
import com.android.ukelili.putong.eventbus.RefreshList;
import com.android.ukelili.putong.eventbus.UcenterEvent;
import com.android.ukelili.putong.info.InfoDetailActivity;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.ucenter.cabinet.CabinetPublishActivity;
import com.android.ukelili.putong.ucenter.ownToy.TransformOwnToyActivity;
import com.android.ukelili.putongdomain.request.ucenter.DeleteOwnToyReq;
import com.android.ukelili.putongdomain.request.ucenter.OrderToyDetailReq;
import com.android.ukelili.putongdomain.response.ucenter.ordertoy.OrderToyDetailResp;
import com.android.ukelili.utils.TitleBarUtil;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.dialog.PutongDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OrderToyActivity extends BaseActivity {

	@ViewInject(R.id.titleLeftBtn)
	private TextView cancel;
	@ViewInject(R.id.titleRightBtn)
	private TextView save;

	@ViewInject(R.id.smallPhotoIv)
	private ImageView smallPhotoIv;
	@ViewInject(R.id.toyNameTv)
	private TextView toyNameTv;
	@ViewInject(R.id.factory)
	private TextView factory;
	@ViewInject(R.id.detailTv)
	private TextView detailTv;
	@ViewInject(R.id.progressBar)
	private ProgressBar progressBar;
	@ViewInject(R.id.orderStrTv)
	private TextView orderStrTv;
	@ViewInject(R.id.replenStrTv)
	private TextView replenStrTv;
	@ViewInject(R.id.createTimeTv)
	private TextView createTimeTv;

	@ViewInject(R.id.titleLayout)
	private RelativeLayout titleLayout;
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	/**
	 * Bound to the same view id as save; refresh() shows or hides it by ownership.
	 */
	@ViewInject(R.id.titleRightBtn)
	private TextView titleRightBtn;
	@ViewInject(R.id.titleRightLayout)
	private LinearLayout titleRightLayout;

	/**
	 * Null until the detail response arrives, because initPop runs only in that success callback.
	 */
	private PopupWindow popupWindow;
	/**
	 * Built in onCreate by initDeleteDialog, before any delete tap can call dialog.show().
	 */
	private PutongDialog dialog;

	/**
	 * Null until the detail request succeeds; the popup actions and the detail link read it.
	 */
	private OrderToyDetailResp resp;
	private String orderToyId;
	private List<OrderToyDetailResp> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_toy);
		ViewUtils.inject(this);
		// Registration lets onEventMainThread receive UcenterEvent; onDestroy unregisters it so
		// the bus drops the finished activity.
		EventBus.getDefault().register(this);

		initView();
		initData();
		initDeleteDialog();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Reacts only to event type 788 and finishes for actions 12020 and 13258. deleteOrderToy posts
	 * 12020 itself, so this handler runs after a delete here as well as after one elsewhere.
	 */
	public void onEventMainThread(UcenterEvent event) {
		if (event.getEventType() == 788) {
			switch (event.getAction()) {
			case 12020:// 删除预定
				finish();
				break;
			case 13258:
				finish();
				break;
			default:
				break;
			}
		}
	}

	private void initView() {
		TitleBarUtil.addTitleMarginTop(titleLayout);
		cancel.setBackgroundResource(R.drawable.back_arrow);
		titleTv.setText("预定详情");
	}

	private void initData() {
		// May be null if the starting intent lacks the extra; it is then sent in the request as
		// is.
		orderToyId = getIntent().getStringExtra("orderToyId");

		OrderToyDetailReq req = new OrderToyDetailReq();
		req.setUserId(PutongApplication.getLoginResp().getUserId());
		req.setOrderToyId(orderToyId);
		UcenterService.orderToyDetail(DomainUtils.getParams(req),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("ucenterService", "orderToyDetail onSuccess:"
								+ responseInfo.result);
						// JsonUtils.getData unwraps the payload before fastjson maps it onto
						// OrderToyDetailResp.
						String jsonStr = JsonUtils.getData(responseInfo.result);
						resp = JSON
								.parseObject(jsonStr, OrderToyDetailResp.class);
						// The popup is built before refresh; until this point the right button
						// finds popupWindow null and does nothing.
						initPop();
						refresh();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failure is only logged, so the views stay empty and the popup is never
						// created.
						Log.i("ucenterService", "orderToyDetail onFailure:"
								+ msg);
					}
				});

	}

	private void initPop() {
		View popView = LayoutInflater.from(OrderToyActivity.this).inflate(
				R.layout.pop_ordertoy, null);
		TextView editTv = (TextView) popView.findViewById(R.id.editTv);
		TextView deleteTv = (TextView) popView.findViewById(R.id.deleteTv);
		TextView transformTv = (TextView) popView
				.findViewById(R.id.transformTv);
		TextView transformCabinetTv = (TextView) popView
				.findViewById(R.id.transformCabinetTv);
		transformTv.setVisibility(View.VISIBLE);
		
		transformCabinetTv.setVisibility(View.VISIBLE);
		
		transformCabinetTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderToyActivity.this,
						CabinetPublishActivity.class);
				// Uses the id from the intent rather than resp, so this entry does not depend on
				// the parsed response.
				intent.putExtra("orderToyId", orderToyId);
				startActivity(intent);
			}
		});

		deleteTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the confirmation dialog and closes the popup; the actual delete runs only
				// from the dialog's delete button.
				dialog.show();
				popupWindow.dismiss();
			}
		});
		transformTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderToyActivity.this,
						TransformOwnToyActivity.class);
				// If resp is null, getOrderToyId throws NullPointerException; the catch shows a
				// loading toast and returns without starting the activity.
				try {
					intent.putExtra("orderToyId", resp.getOrderToyId());
				} catch (NullPointerException e) {
					Toast.makeText(OrderToyActivity.this, "正在拼命加载", Toast.LENGTH_SHORT).show();
					return;
				}

				// Request code 202 is not checked on return; onActivityResult reacts only to
				// result code -5.
				startActivityForResult(intent, 202);
				popupWindow.dismiss();
			}
		});
		editTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderToyActivity.this,
						EditOrderToyActivity.class);
				intent.putExtra("orderToyId", resp.getOrderToyId());
				startActivity(intent);
				popupWindow.dismiss();
				// This activity finishes as soon as the editor opens, so leaving the editor does
				// not return to this screen.
				finish();
			}
		});
		// The popup is focusable; with a background drawable and outside touch enabled, a tap
		// outside it dismisses it.
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request returning result code -5 closes this screen; super still runs afterwards.
		if (resultCode == -5) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initDeleteDialog() {
		View dialogLayout = LayoutInflater.from(this).inflate(
				R.layout.dialog_owntoy_delete, null);
		dialog = new PutongDialog(this, dialogLayout);
		TextView dialogTv = (TextView) dialogLayout.findViewById(R.id.dialogTv);
		dialogTv.setText("是否要删除预定？");
		dialogLayout.findViewById(R.id.cancelTv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialogLayout.findViewById(R.id.deleteTv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Starts the delete request and closes the dialog at once; the outcome is
						// reported later by toast.
						deleteOrderToy();
						dialog.dismiss();
					}
				});
	}

	private void refresh() {
		// Owner check: the logged-in user's id must equal the record's userId for the edit button
		// to appear.
		if (PutongApplication.getLoginResp().getUserId().equals(resp.getUserId())) {
			titleRightLayout.setVisibility(View.VISIBLE);
			titleRightBtn.setVisibility(View.VISIBLE);
		} else {
			titleRightLayout.setVisibility(View.GONE);
			titleRightBtn.setVisibility(View.GONE);
		}
		
		// A value of "0" means no link. The information id takes priority over the toy id; for
		// example, informationId "0" with toyId "57" opens DbDetailActivity with toyId "57".
		if ("0".equals(resp.getInformationId())
				&& "0".equals(resp.getToyId())) {
			detailTv.setVisibility(View.GONE);
		} else if (!"0".equals(resp.getInformationId())) {
			detailTv.setVisibility(View.VISIBLE);
			detailTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderToyActivity.this,
							InfoDetailActivity.class);
					intent.putExtra("infoId", resp.getInformationId());
					startActivity(intent);
				}
			});
		} else if (!"0".equals(resp.getToyId())) {
			detailTv.setVisibility(View.VISIBLE);
			detailTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderToyActivity.this,
							DbDetailActivity.class);
					intent.putExtra("toyId", resp.getToyId());
					startActivity(intent);
				}
			});
		} else {
			detailTv.setVisibility(View.GONE);
		}

		factory.setText(resp.getToyFactory());
		XUtilsImageLoader.getInstance(this).display(smallPhotoIv,
				resp.getSmallPhoto());
		toyNameTv.setText(resp.getToyName());
		// ratio_day is parsed as a fraction and scaled by 100, and the cast truncates: "0.375"
		// gives 37. A null or non-numeric value makes parseDouble throw.
		progressBar.setProgress((int) (Double.parseDouble(resp.getRatio_day()) * 100));
		orderStrTv.setText(resp.getOrderStr());
		replenStrTv.setText(resp.getReplenStr());
		createTimeTv.setText(resp.getCreateTime());
	}

	private void deleteOrderToy() {
		DeleteOwnToyReq req = new DeleteOwnToyReq();
		// Only the order toy id is set on the request; no user id is sent.
		req.setOrderToyId(resp.getOrderToyId());
		UcenterService.deleteOrderToy(DomainUtils.getParams(req),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("ucenterService", "deleteOrderToy onSuccess:"
								+ responseInfo.result);
						Toast.makeText(OrderToyActivity.this, "删除预定成功",
								Toast.LENGTH_SHORT).show();
						// Sets the static refresh flag and posts the 12020 event, which makes
						// OrderToyFragment reload its grid.
						RefreshList.ucenterFragment = true;
						EventBus.getDefault().post(
								new UcenterEvent(788, 12020));
						finish();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("ucenterService", "deleteOrderToy onFailure:"
								+ msg);
						// On failure the screen stays open and only a toast reports it.
						Toast.makeText(OrderToyActivity.this, "删除预定失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	@OnClick(R.id.detailTv)
	public void detailTvOnClick(View view) {

	}

	@OnClick(R.id.titleLeftBtn)
	public void cancel(View view) {
		finish();
	}

	@OnClick(R.id.titleRightBtn)
	public void edit(View view) {
		// Taps before the detail response arrives are ignored because the popup does not exist
		// yet.
		if (popupWindow != null) {
			popupWindow.showAtLocation(findViewById(R.id.titleTextView),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
}
