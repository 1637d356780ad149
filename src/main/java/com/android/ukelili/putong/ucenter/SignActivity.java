/*
 * Lets the user edit their signature. Save sends the trimmed text with the user id through
 * UcenterService.signSave. On success the new text is stored in PutongApplication.sign, the
 * user-center refresh flag is set and the screen closes, so SettingActivity's refresh shows the
 * new signature on resume. A failure shows a toast and keeps the screen open. Cancel simply
 * finishes.
 */
package com.android.ukelili.putong.ucenter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.RefreshList;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putongdomain.request.ucenter.SignSaveReq;
import com.android.ukelili.utils.TitleBarUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SignActivity extends BaseActivity {

	@ViewInject(R.id.titleLayout)
	private RelativeLayout titleLayout;
	@ViewInject(R.id.titleLeftBtn)
	private TextView cancel;
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	@ViewInject(R.id.titleRightBtn)
	private TextView save;

	@ViewInject(R.id.signEt)
	private EditText signEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		TitleBarUtil.addTitleMarginTop(titleLayout);
		cancel.setText("取消");
		save.setText("保存");
		titleTv.setText("修改昵称");
	}

	// onClick

	@OnClick(R.id.titleLeftBtn)
	public void cancel(View v) {
		finish();
	}

	@OnClick(R.id.titleRightBtn)
	public void save(View v) {
		save();
	}

	/**
	 * 保存签名
	 */
	private void save() {
		// The request is final so the success callback can read the signature back from it.
		final SignSaveReq req = new SignSaveReq();
		req.setUserId(PutongApplication.getLoginResp().getUserId());
		// The text is trimmed and not otherwise checked, so an entry of only spaces is sent as an
		// empty signature.
		req.setSignature(signEt.getText().toString().trim());
		
		UcenterService.signSave(req, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService", "signSave onSuccess:" + responseInfo.result);

				Toast.makeText(SignActivity.this, "修改签名成功！", Toast.LENGTH_SHORT).show();
				
				// Stores the trimmed value that was sent, not the raw field text.
				PutongApplication.sign=req.getSignature();

				// finish does not return early, so the refresh flag below is still set.
				finish();
				RefreshList.ucenterFragment = true;

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("ucenterService", "signSave onFailure:" + msg);
				Toast.makeText(SignActivity.this, "修改签名失败！", Toast.LENGTH_SHORT).show();
			}
		});

	}

}
