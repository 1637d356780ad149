/*
 * Shows a user's bill as a list of months, each with a grid of toys, and lets the owner toggle
 * whether the bill is visible. onCreate reads userId and billState from the intent, builds the
 * views and the popup, then initData fetches the bill. Its callback stores resp and data and calls
 * refresh, which updates the list, sets the icon from the server flag and swaps the list for the
 * blank view when there are no months. The popup's options send visibilityState through
 * UcenterService.billSwitch. The total button shows resp's money sum in a dialog, and tapping a
 * toy opens a screen chosen by the toy's state.
 */
package com.android.ukelili.putong.ucenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.UcenterEvent;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.ucenter.cabinet.CabinetDetailActivity;
import com.android.ukelili.putong.ucenter.order.OrderToyActivity;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.android.ukelili.putongdomain.module.BillToyResp;
import com.android.ukelili.putongdomain.module.MonthEntity;
import com.android.ukelili.putongdomain.request.ucenter.BillReq;
import com.android.ukelili.putongdomain.request.ucenter.BillSwitchReq;
import com.android.ukelili.putongdomain.response.ucenter.BillEntity;
import com.android.ukelili.utils.TitleBarUtil;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.ScrollViewWithGridView;
import com.android.ukelili.view.ScrollViewWithListView;
import com.android.ukelili.view.dialog.PutongDialog;
import com.android.ukelili.view.drapgrid.Configure;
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

// 用户账单
public class BillActivity extends BaseActivity {

	@ViewInject(R.id.billStateLayout)
	private LinearLayout billStateLayout;
	@ViewInject(R.id.billStateTv)
	private TextView billStateTv;
	@ViewInject(R.id.scrollView)
	private ScrollView scrollView;
	@ViewInject(R.id.blankView)
	private LinearLayout blankView;
	@ViewInject(R.id.titleLeftBtn)
	private TextView cancel;
	@ViewInject(R.id.titleRightBtn)
	private TextView total;
	@ViewInject(R.id.titleLayout)
	private RelativeLayout titleLayout;
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	@ViewInject(R.id.billListView)
	private ScrollViewWithListView billListView;
	/**
	 * Month rows shown by MyAdapter; initData replaces this reference with the server's list,
	 * which may be null, and the adapter reads the field on every call, so the swap takes effect
	 * after notifyDataSetChanged.
	 */
	private List<MonthEntity> data = new ArrayList<MonthEntity>();
	private MyAdapter adapter;
	private XUtilsImageLoader loader;
	private String userId;
	/**
	 * Built once in initPopWindow and reused each time the state layout is tapped.
	 */
	private PopupWindow lockWindow;
	/**
	 * Visibility flag passed by the caller; "yes" picks the unlock icon before the server answers.
	 */
	private String billState;
	/**
	 * Last parsed bill response; null until initData succeeds, which buildDialog checks before
	 * reading the sum.
	 */
	private BillEntity resp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill);
		// Injection must come before initView and initData because both use the injected views,
		// and the loader must exist before the grid adapter displays photos.
		ViewUtils.inject(this);
		loader = XUtilsImageLoader.getInstance(this);
		// initArgument has to run before initView, which compares userId with the logged-in user
		// and seeds the icon from billState.
		initArgument();
		initView();
		initData();
	}

	private void initArgument() {
		userId = getIntent().getStringExtra("userId");
		billState = getIntent().getStringExtra("billState");
	}

	private void initPopWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_bill_visibility, null);
		// The last argument makes the window focusable, so it receives key events such as back.
		lockWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// window; setOutsideTouchable relies on it.
		lockWindow.setBackgroundDrawable(new BitmapDrawable());
		lockWindow.setTouchable(true);
		lockWindow.setOutsideTouchable(true);

		TextView unLockTv = (TextView) view.findViewById(R.id.unlockTv);
		TextView lockTv = (TextView) view.findViewById(R.id.lockTv);
		TextView cancelTv = (TextView) view.findViewById(R.id.cancelTv);
		// The option with id unlockTv calls lockBill, which sends visibilityState 1 and shows the
		// unlock icon.
		unLockTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lockWindow.dismiss();
				lockBill();
			}
		});

		// The option with id lockTv calls unlockBill, which sends visibilityState 0 and shows the
		// lock icon.
		lockTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unlockBill();
				lockWindow.dismiss();
			}
		});
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lockWindow.dismiss();
			}
		});
	}

	private void initView() {
		initPopWindow();
		// 添加MarginTop
		TitleBarUtil.addTitleMarginTop(titleLayout);
		// title
		total.setText("总计");
		titleTv.setText("账单");

		adapter = new MyAdapter();
		// MyAdapter starts empty, so rows appear only after initData's refresh.
		billListView.setAdapter(adapter);

		// 传递进来的锁定状态，便于设置右上角时的UI初始化
		billStateLayout.setTag(billState);
		// The state control is shown only when the viewed userId equals the logged-in user's id; a
		// null userId hides it because equals returns false.
		if (PutongApplication.getLoginResp().getUserId().equals(userId)) {
			billStateLayout.setVisibility(View.VISIBLE);
		} else {
			billStateLayout.setVisibility(View.GONE);
		}

		// Only "yes" selects the unlock icon, and any other non-empty value selects the lock icon;
		// a null or empty billState keeps the layout's default until refresh sets the icon from
		// the response.
		if (null != billState && !TextUtils.isEmpty(billState)) {
			if ("yes".equals(billState)) {
				unlockIcon();
			} else {
				lockIcon();
			}
		}

		// Only the owner gets a click handler, so other users cannot open the popup.
		if (PutongApplication.getLoginResp().getUserId().equals(userId)) {
			billStateLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(BillActivity.this, "billSwitchOnClick");
					// titleLayout only supplies the window token; the popup itself is placed at
					// the bottom centre of the screen.
					lockWindow.showAtLocation(findViewById(R.id.titleLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});
		}
	}

	/**
	 * blankView and scrollView are kept mutually exclusive, so exactly one of them is visible.
	 */
	private void noItem() {
		blankView.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
	}

	private void showItem() {
		blankView.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
	}

	/**
	 * The icon changes before the request is sent, and a failure puts the other icon back. On
	 * success a UcenterEvent carrying userId is posted so subscribers can react to the switch.
	 */
	private void lockBill() {
		unlockIcon();
		BillSwitchReq req = new BillSwitchReq();
		RequestParams params = DomainUtils.getParams(req);
		params.addBodyParameter("visibilityState", "1");
		UcenterService.billSwitch(params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService", "billSwitch onSuccess:" + responseInfo.result);
				EventBus.getDefault().post(new UcenterEvent(791, 13259, userId));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("ucenterService", "billSwitch onFailure:" + msg);
				lockIcon();
			}
		});
	}

	/**
	 * Mirror of lockBill: the lock icon appears at once, visibilityState 0 is sent, and a failure
	 * restores the unlock icon.
	 */
	private void unlockBill() {
		lockIcon();
		BillSwitchReq req = new BillSwitchReq();
		RequestParams params = DomainUtils.getParams(req);
		params.addBodyParameter("visibilityState", "0");
		UcenterService.billSwitch(params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService", "billSwitch onSuccess:" + responseInfo.result);
				EventBus.getDefault().post(new UcenterEvent(791, 13259, userId));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("ucenterService", "billSwitch onFailure:" + msg);
				unlockIcon();
			}
		});

	}

	private void unlockIcon() {
		billStateTv.setBackgroundResource(R.drawable.bill_unlock);
		// The cast requires billStateTv's parent to be a LinearLayout. The width scales with
		// density, so 14 at density 2.0 gives 28 pixels.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) billStateTv.getLayoutParams();
		if (null != layoutParams) {
			layoutParams.width = (int) (14 * Configure.screenDensity);
		}
	}

	/**
	 * Works like unlockIcon but uses the lock drawable and an 11-unit width, which is 22 pixels at
	 * density 2.0.
	 */
	private void lockIcon() {
		billStateTv.setBackgroundResource(R.drawable.bill_lockon);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) billStateTv.getLayoutParams();
		if (null != layoutParams) {
			layoutParams.width = (int) (11 * Configure.screenDensity);
		}
	}

	private void initData() {
		BillReq req = new BillReq();
		// Requests the bill of the viewed user, who may be someone other than the logged-in user.
		req.setOtherUserId(userId);
		UcenterService.bill(DomainUtils.getParams(req), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService", "bill onSuccess:" + responseInfo.result);
				try {
					// JsonUtils.getData extracts the payload from the response before fastjson
					// maps it onto BillEntity; any exception here stops before refresh, so the
					// screen keeps its previous state.
					String jsonStr = JsonUtils.getData(responseInfo.result);
					resp = JSON.parseObject(jsonStr, BillEntity.class);
					// data may become null here; getCount and refresh both treat null as an empty
					// list.
					data = resp.getMonthArray();
					refresh();
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("ucenterService", "bill onFailure:" + msg);
			}
		});
	}

	private void refresh() {
		adapter.notifyDataSetChanged();
		// The server's flag overrides the icon chosen from billState in initView: true shows the
		// unlock icon and false shows the lock icon.
		if (resp.isVisibilityState()) {
			unlockIcon();
		} else {
			lockIcon();
		}
		if (null == data || data.size() == 0) {
			noItem();
		} else {
			showItem();
		}
	}

	@OnClick(R.id.titleLeftBtn)
	public void cancel(View view) {
		finish();
	}

	@OnClick(R.id.titleRightBtn)
	public void totla(View view) {

		buildDialog();

	}

	private void buildDialog() {
		// 初始化Dialog
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_bill_total, null);
		// The dialog is shown before its text is filled in and before the ensure button gets its
		// listener; both changes still apply to the view that is already showing.
		final PutongDialog dialog = new PutongDialog(this, view);
		dialog.show();
		TextView tv = (TextView) view.findViewById(R.id.totalTv);
		// If the bill hasn't loaded yet, totalTv keeps whatever text the layout gives it.
		if (null != resp) {
			tv.setText(resp.getMoneySum());
		}

		// 1.设置可取消
		dialog.setCanceledOnTouchOutside(true);
		// 2.设置确定
		view.findViewById(R.id.ensure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Outer list adapter with one row per MonthEntity, each row holding a grid of that month's
	 * toys.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returning 0 for null data keeps the list from calling getItem or getView on a
			// missing list.
			return null == data ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled through the ViewHolder tag, so only the first bind of a view looks
			// up its children.
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(BillActivity.this).inflate(R.layout.item_bill, null);
				holder.monthTv = (TextView) convertView.findViewById(R.id.monthTv);
				holder.moneyTv = (TextView) convertView.findViewById(R.id.moneyTv);
				holder.grid = (ScrollViewWithGridView) convertView.findViewById(R.id.viewRoom);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final MonthEntity month = data.get(position);
			holder.monthTv.setText(month.getMonth());
			holder.moneyTv.setText(month.getMoneyStr());

			// A fresh grid adapter and click listener are set on every bind, so a recycled row
			// never keeps the previous month's toys.
			MyGridViewAdapter gridAdapter = new MyGridViewAdapter(month.getToyArray());
			holder.grid.setAdapter(gridAdapter);

			// The inner position is the tapped grid cell and shadows the outer row position; month
			// is captured as final for this row.
			holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// The toy's state picks the screen: ownToy and cabinet pass the id as
					// ownToyId, orderToy passes it as orderToyId, and any other state does
					// nothing.
					if ("ownToy".equals(month.getToyArray().get(position).getState())) {
						Intent intent = new Intent(BillActivity.this, OwnToyActivity.class);
						intent.putExtra("ownToyId", month.getToyArray().get(position).getBillToyId());
						startActivity(intent);
					} else if ("orderToy".equals(month.getToyArray().get(position).getState())) {
						Intent intent = new Intent(BillActivity.this, OrderToyActivity.class);
						intent.putExtra("orderToyId", month.getToyArray().get(position).getBillToyId());
						startActivity(intent);
					} else if ("cabinet".equals(month.getToyArray().get(position).getState())) {
						Intent intent = new Intent(BillActivity.this, CabinetDetailActivity.class);
						intent.putExtra("ownToyId", month.getToyArray().get(position).getBillToyId());
						startActivity(intent);
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Grid adapter for one month's toys; it keeps the list it is given, so that list must not be
	 * null when getCount runs.
	 */
	class MyGridViewAdapter extends BaseAdapter {
		private List<BillToyResp> toyList = new ArrayList<BillToyResp>();

		public MyGridViewAdapter(List<BillToyResp> toyList) {
			this.toyList = toyList;
		}

		@Override
		public int getCount() {
			return toyList.size();
		}

		@Override
		public Object getItem(int position) {
			return toyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridHolde holde;
			if (null == convertView) {
				holde = new GridHolde();
				// Inflating against parent with attachToRoot false keeps the item layout's own
				// layout params.
				convertView = LayoutInflater.from(BillActivity.this).inflate(R.layout.item_bill_icon, parent, false);
				holde.photoIv = (ImageView) convertView.findViewById(R.id.photoIv);
				holde.billItemTv = (TextView) convertView.findViewById(R.id.billItemTv);
				holde.toyShopTv = (TextView) convertView.findViewById(R.id.toyShopTv);
				holde.toyBuyMethodTv = (TextView) convertView.findViewById(R.id.toyBuyMethodTv);
				convertView.setTag(holde);
			} else {
				holde = (GridHolde) convertView.getTag();
			}
			// Each bind reloads the photo into the recycled ImageView through the shared
			// XUtilsImageLoader.
			loader.display(holde.photoIv, toyList.get(position).getPhotoContent());
			holde.billItemTv.setText(toyList.get(position).getToyPrice());
			holde.toyShopTv.setText(toyList.get(position).getToyShop());
			holde.toyBuyMethodTv.setText(toyList.get(position).getToyBuyMethod());
			return convertView;
		}
	}

	/**
	 * Cached child views of an item_bill row, stored as the row's tag.
	 */
	class ViewHolder {
		TextView monthTv;
		TextView moneyTv;
		ScrollViewWithGridView grid;
	}

	/**
	 * Cached child views of an item_bill_icon cell, stored as the cell's tag.
	 */
	class GridHolde {
		ImageView photoIv;
		TextView billItemTv;
		TextView toyShopTv;
		TextView toyBuyMethodTv;
	}
}
