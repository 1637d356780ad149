/*
 * Shows the details of one toy reservation and, for its owner, offers deletion. onCreate injects
 * the views and sets the title. initData then reads the "orderToyId" extra and requests the detail
 * with the current user id. fastjson parses the answer into resp, and refresh() fills the views.
 * The right title button becomes a delete button only when the reservation belongs to the
 * logged-in user. Deletion posts the userId and the orderToyId taken from resp, so it depends on
 * the detail having loaded. On success it sets RefreshList.ucenterFragment and closes.
 */
package com.android.ukelili.putong.ucenter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.RefreshList;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putongdomain.request.ucenter.OrderToyDetailReq;
import com.android.ukelili.putongdomain.response.ucenter.OrderToyDetailResp;
import com.android.ukelili.utils.TitleBarUtil;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class OrderToyActivity extends BaseActivity {
    /**
     * titleRightBtn and save are injected from the same R.id.titleRightBtn, so they refer to one
     * view.
     */
    @ViewInject(R.id.titleTextView) private TextView titleTv;    @ViewInject(R.id.titleRightBtn) private TextView titleRightBtn;    @ViewInject(R.id.titleRightLayout) private LinearLayout titleRightLayout;    @ViewInject(R.id.titleLayout) private RelativeLayout titleLayout;    @ViewInject(R.id.smallPhotoIv) private ImageView smallPhotoIv;    @ViewInject(R.id.toyNameTv) private TextView toyNameTv;    @ViewInject(R.id.progressBar) private ProgressBar progressBar;    @ViewInject(R.id.orderStrTv) private TextView orderStrTv;    @ViewInject(R.id.replenStrTv) private TextView replenStrTv;    @ViewInject(R.id.createTimeTv) private TextView createTimeTv;    @ViewInject(R.id.titleLeftBtn) private TextView cancel;    @ViewInject(R.id.titleRightBtn) private TextView save;    private String orderToyId;    private OrderToyDetailResp resp;    private List<OrderToyDetailResp> data;    @Override    protected void onCreate(Bundle savedInstanceState) {        super.onCreate(savedInstanceState);        setContentView(R.layout.activity_order_toy);        ViewUtils.inject(this);        initView();        initData();    }	private void initView() {		TitleBarUtil.addTitleMarginTop(titleLayout);		cancel.setText("返回");		titleTv.setText("预定详情");	}
	/**
	 * getStringExtra returns null when the intent carries no "orderToyId", and that value is put
	 * into the request unchanged.
	 */
	private void initData() {		orderToyId = getIntent().getStringExtra("orderToyId");		OrderToyDetailReq req = new OrderToyDetailReq();		req.setUserId(PutongApplication.getLoginResp().getUserId());		req.setOrderToyId(orderToyId);
		// resp stays null until this request succeeds; refresh and deleteOrderToy both read it.
		UcenterService.orderToyDetail(DomainUtils.getParams(req), new RequestCallBack<String>() {			@Override			public void onSuccess(ResponseInfo<String> responseInfo) {				Log.i("ucenterService", "orderToyDetail onSuccess:"+ responseInfo.result);				resp = JSON.parseObject(responseInfo.result, OrderToyDetailResp.class);				refresh();			}			@Override			public void onFailure(HttpException error, String msg) {				Log.i("ucenterService", "orderToyDetail onFailure:"+ msg);			}		});	}
	private void refresh() {
		// equals is called on the logged-in id, so that id must be non-null; a null id in resp
		// simply compares unequal. When unequal, the visibility is left as the layout sets it.
		if (PutongApplication.getLoginResp().getUserId().equals(resp.getUserId())) {
			titleRightLayout.setVisibility(View.VISIBLE);
			titleRightBtn.setVisibility(View.VISIBLE);
			titleRightBtn.setText("删除");
		}
		// The small photo is loaded through the shared xUtils loader from the URL string in the
		// response.
		XUtilsImageLoader.getInstance(this).display(smallPhotoIv, resp.getSmallPhoto());
		toyNameTv.setText(resp.getToyName());
		// The day ratio arrives as a string fraction that is scaled to percent and truncated by
		// the cast, e.g. "0.357" gives 35.7 and then 35. parseDouble throws on null or non-numeric
		// text.
		progressBar.setProgress((int)(Double.parseDouble(resp.getRatio_day()) * 100));
		orderStrTv.setText(resp.getOrderStr());
		replenStrTv.setText(resp.getReplenStr());
		createTimeTv.setText(resp.getCreateTime());
	}
	private void deleteOrderToy(){
		// Sent as body parameters; resp must already be set by the detail request for
		// getOrderToyId to succeed.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", PutongApplication.getLoginResp().getUserId());
		params.addBodyParameter("orderToyId", resp.getOrderToyId());
		UcenterService.deleteOrderToy(params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService", "deleteOrderToy onSuccess:"+ responseInfo.result);
				Toast.makeText(OrderToyActivity.this, "删除预定成功", Toast.LENGTH_SHORT).show();
				// Sets the static RefreshList.ucenterFragment flag before finishing; this class
				// only sets it and never reads or clears it.
				RefreshList.ucenterFragment = true;
				finish();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("ucenterService", "deleteOrderToy onFailure:"+ msg);
				Toast.makeText(OrderToyActivity.this, "删除预定失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	@OnClick(R.id.titleLeftBtn)
	public void cancel(View v){
		finish();
	}
	/**
	 * Bound through a literal resource id rather than an R constant; a click on the view with that
	 * id calls deleteOrderToy.
	 */
	@OnClick(2131165472)
	public void delete(View v){
		deleteOrderToy();
	}
}
