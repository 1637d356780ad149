/*
 * Shows one cabinet entry named by the "ownToyId" extra. onCreate reads the id, builds the popup
 * menu, requests the detail from UcenterService and registers on EventBus; a successful response
 * is parsed into resp and refreshUI fills the views and installs the click listeners that read
 * resp. Only the entry's owner sees the title-right area, whose popup offers edit
 * (CabinetPublishActivity) or delete. A successful delete posts a UcenterEvent with action 12020,
 * which this activity itself receives and finishes on, while action 12222 fetches the detail
 * again.
 */
package com.android.ukelili.putong.ucenter.cabinet;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.db.DbDetailActivity;
import com.android.ukelili.putong.eventbus.UcenterEvent;
import com.android.ukelili.putong.info.InfoDetailActivity;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.android.ukelili.putong.util.ImgBrowerActivity;
import com.android.ukelili.putongdomain.request.ucenter.cabinet.CabinetDeleteReq;
import com.android.ukelili.putongdomain.request.ucenter.cabinet.CabinetDetailReq;
import com.android.ukelili.putongdomain.response.ucenter.cabinet.CabinetDetailResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CabinetDetailActivity extends BaseActivity {

	@ViewInject(R.id.img)
	private ImageView img;

	@ViewInject(R.id.toyNameTv)
	private TextView toyNameTv;

	@ViewInject(R.id.moneyTv)
	private TextView moneyTv;

	@ViewInject(R.id.facotoryTv)
	private TextView facotoryTv;

	@ViewInject(R.id.shopTv)
	private TextView shopTv;

	@ViewInject(R.id.pictureNum)
	private TextView pictureNum;

	@ViewInject(R.id.timeTv)
	private TextView timeTv;

	@ViewInject(R.id.shareLayout)
	private LinearLayout shareLayout;

	@ViewInject(R.id.dbLayout)
	private LinearLayout dbLayout;

	@ViewInject(R.id.cutLine)
	private View cutline;

	@ViewInject(R.id.dbTv)
	private TextView dbTv;

	@ViewInject(R.id.titleRightLayout)
	private LinearLayout titleRightLayout;

	/**
	 * Taken from the intent and used for the detail and delete requests; edit and share pass
	 * resp.getOwnToyId() instead.
	 */
	private String ownToyId;

	/**
	 * Null until the first successful response, then replaced on every successful initData,
	 * including reloads triggered by event 12222.
	 */
	private CabinetDetailResp resp;

	private PopupWindow pop;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_cabinet_detail);
		ViewUtils.inject(this);
		initArgument();
		initPopUpWindow();
		initData();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistering here pairs with the registration in onCreate so the bus stops delivering
		// to this activity once it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * EventBus finds this handler by its method name and calls it on the main thread, so it can
	 * finish the activity or touch views directly.
	 */
	public void onEventMainThread(UcenterEvent event) {
		Log.i(this.getClass().getCanonicalName(), "CabinetPublishEvent");
		switch (event.getAction()) {
		case 12020:
			finish();
			break;
		case 12222:
			initData();
			break;
		default:
			break;
		}
	}

	private void initArgument() {
		ownToyId = getIntent().getStringExtra("ownToyId");
	}

	private void initData() {
		CabinetDetailReq req = new CabinetDetailReq();
		req.setOwnToyId(ownToyId);
		UcenterService.cabinetDetail(DomainUtils.getParams(req),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("ucenterService",
								"cabinetDetail onSuccess:"
										+ responseInfo.result);
						// JsonUtils.getData extracts the payload from the raw response before
						// fastjson maps it onto CabinetDetailResp; a failed request only logs, so
						// the previous resp and views stay as they were.
						resp = JSON.parseObject(
								JsonUtils.getData(responseInfo.result),
								CabinetDetailResp.class);
						refreshUI();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("ucenterService", "cabinetDetail onFailure:"
								+ msg);
					}
				});
	}

	private void refreshUI() {
		if (resp != null) {
			// Only the first photo is shown here, so photoContent needs at least one element.
			XUtilsImageLoader.getInstance(this).display(img,
					resp.getPhotoContent().get(0));
			// Compares the logged-in user id with the entry's owner; for anyone else the
			// title-right area is hidden.
			if (PutongApplication.getLoginResp().getUserId()
					.equals(resp.getUserId()))
				titleRightLayout.setVisibility(View.VISIBLE);
			else
				titleRightLayout.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(resp.getToyName())) {
				toyNameTv.setVisibility(View.VISIBLE);
				toyNameTv.setText(resp.getToyName());
			} else
				toyNameTv.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(resp.getToyFactory())) {
				facotoryTv.setVisibility(View.VISIBLE);
				facotoryTv.setText(resp.getToyFactory());
			} else
				facotoryTv.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(resp.getToyShop())) {
				shopTv.setVisibility(View.VISIBLE);
				shopTv.setText(resp.getToyShop());
			} else
				shopTv.setVisibility(View.GONE);
			// A price of "0" counts as absent; a price of "120" with money type "元" displays
			// "120元".
			if (!TextUtils.isEmpty(resp.getToyPrice())
					&& !"0".equals(resp.getToyPrice())) {
				moneyTv.setVisibility(View.VISIBLE);
				moneyTv.setText(resp.getToyPrice() + resp.getMoneyType());
			} else
				moneyTv.setVisibility(View.GONE);
			// Photo count followed by "张", so a count of 3 shows "3张".
			pictureNum
					.setText(new StringBuilder(String.valueOf(resp
							.getPhotoCount())).append("张").toString());
			timeTv.setText(resp.getCreateTime());

			// A toyId other than "0" links to the database entry and takes priority; only when
			// toyId is "0" is informationId checked, and when both are "0" the row is hidden.
			if (!"0".equals(resp.getToyId())) {
				dbLayout.setVisibility(View.VISIBLE);
				dbTv.setText("查看数据库");
				dbLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(CabinetDetailActivity.this, "cabinetDetailSynDataBase");
						Intent intent = new Intent(CabinetDetailActivity.this,
								DbDetailActivity.class);
						intent.putExtra("toyId", resp.getToyId());
						startActivity(intent);
					}
				});
			} else {
				if (!"0".equals(resp.getInformationId())) {
					dbLayout.setVisibility(View.VISIBLE);
					dbTv.setText("查看情报");
					dbLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									CabinetDetailActivity.this,
									InfoDetailActivity.class);
							intent.putExtra("infoId", resp.getInformationId());
							startActivity(intent);
						}
					});
				} else
					dbLayout.setVisibility(View.GONE);
			}

			// Only the exact value "yes" shows the share row; any other value, including null,
			// hides it.
			if ("yes".equals(resp.getHasShare())) {
				shareLayout.setVisibility(View.VISIBLE);
				shareLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CabinetDetailActivity.this,
								OwnToyActivity.class);
						intent.putExtra("ownToyId", resp.getOwnToyId());
						startActivity(intent);
					}
				});
			} else
				shareLayout.setVisibility(View.GONE);

			// The divider hides only when hasShare is "no" and both ids are "0", the case in which
			// the share row and the db row are both hidden.
			if ("no".equals(resp.getHasShare())
					&& "0".equals(resp.getInformationId())
					&& "0".equals(resp.getToyId()))
				cutline.setVisibility(View.GONE);
			else
				cutline.setVisibility(View.VISIBLE);

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CabinetDetailActivity.this, ImgBrowerActivity.class);
                    // Opens the browser with the full list of original URLs, starting at the
                    // first; the cast requires getOriginal() to return an ArrayList.
                    intent.putStringArrayListExtra("imgUrlList", (ArrayList<String>) resp.getOriginal());
                    intent.putExtra("currentUrl", resp.getOriginal().get(0));
                    startActivity(intent);
                }
            });
		}
	}

	private void initPopUpWindow() {
		View popView = LayoutInflater.from(this).inflate(
				R.layout.pop_cabinet_detail, null);
		TextView editTv = (TextView) popView.findViewById(R.id.editTv);
		TextView deleteTv = (TextView) popView.findViewById(R.id.deleteTv);
		TextView cancelTv = (TextView) popView.findViewById(R.id.cancelTv);
		// The last argument makes the popup focusable, and setting a background drawable lets
		// outside touches and the back key dismiss it.
		pop = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		editTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CabinetDetailActivity.this,
						CabinetPublishActivity.class);
				intent.putExtra("ownToyId", resp.getOwnToyId());
				startActivity(intent);
				pop.dismiss();
			}
		});
		deleteTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only sends the request; the popup closes at once, before the result arrives.
				delete();
				pop.dismiss();
			}
		});
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	private void delete() {
		CabinetDeleteReq req = new CabinetDeleteReq();
		req.setOwnToyId(ownToyId);
		UcenterService.cabinetDelete(DomainUtils.getParams(req),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("ucenterService",
								"cabinetDelete onSuccess:"
										+ responseInfo.result);
						showToast("删除成功");
						UcenterEvent event = new UcenterEvent();
						// 12020 is the action this activity's own handler finishes on, so a
						// successful delete closes the screen; every other UcenterEvent subscriber
						// receives it too.
						event.setAction(12020);
						EventBus.getDefault().post(event);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("ucenterService", "cabinetDelete onFailure:"
								+ msg);
						showToast("删除失败");
					}
				});
	}

	@OnClick(R.id.back)
	public void back(View v) {
		finish();
	}

	@OnClick(R.id.more)
	public void more(View v) {
		// The title layout only supplies the window; the gravity places the popup at the bottom
		// centre of the screen.
		pop.showAtLocation(findViewById(R.id.titleLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

}
