/*
 * Lets the logged-in user edit their signature. onCreate binds the views, fills the title bar,
 * then prefills the text box from the "sign" extra. Saving sends the trimmed text with the user's
 * id through UcenterService. On success it caches the new signature in PutongApplication.sign,
 * closes the screen and raises the RefreshList flags for the ucenter fragment and settings; on
 * failure it only shows a toast and stays open.
 */
package com.android.ukelili.putong.ucenter.setting;

import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * 修改签名
 */
public class SignActivity extends BaseActivity {

	@ViewInject(R.id.titleLayout)
	private RelativeLayout titleLayout;

	@ViewInject(R.id.titleLeftBtn)
	private TextView cancel;

	@ViewInject(R.id.titleRightBtn)
	private TextView save;

	@ViewInject(R.id.titleTextView)
	private TextView titleTv;

	@ViewInject(R.id.signEt)
	private EditText signEt;

	private String signText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		// Injection must come after setContentView and before initView, because the @ViewInject
		// fields stay null until it runs.
		ViewUtils.inject(this);
		initView();
		intentData();
	}

	private void initView() {
		TitleBarUtil.addTitleMarginTop(titleLayout);
		save.setText("保存");
		titleTv.setText("修改签名");
	}

	/******************** TitleBar start ******************/
	@OnClick(R.id.titleLeftBtn)
	public void cancel(View v) {
		finish();
	}

	@OnClick(2131296326)
	public void save(View v) {
		save();
	}

	/******************** TitleBar end ******************/

	/**
	 * 读取传入的签名，显示在输入框中
	 */
	private void intentData() {
		// getExtras() is used directly, so the launching intent must carry extras; an empty or
		// missing "sign" leaves the box as the layout defines it.
		signText = this.getIntent().getExtras().getString("sign");
		if (!TextUtils.isEmpty(signText)) {
			signEt.setText(signText);
		}
	}

	/**
	 * 签名保存
	 */
	private void save() {
		final SignSaveReq req = new SignSaveReq();
		req.setUserId(PutongApplication.getLoginResp().getUserId());
		// The text is trimmed, so "  hi " is sent as "hi"; an empty string is sent as is, with no
		// check.
		req.setSignature(signEt.getText().toString().trim());
		UcenterService.signSave(req, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService",
						"signSave onSuccess:" + responseInfo.result);
				Toast.makeText(SignActivity.this, "修改签名成功！",
						Toast.LENGTH_SHORT).show();
				// The value is read back from the final req, so the cached signature is exactly
				// what was sent.
				PutongApplication.sign = req.getSignature();
				SignActivity.this.finish();
				// These run after finish() because finish only schedules the close; the flags tell
				// other screens to reload on their next check.
				RefreshList.ucenterFragment = true;
				RefreshList.setting = true;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("ucenterService", "signSave onFailure:" + msg);
				Toast.makeText(SignActivity.this, "修改签名失败！",
						Toast.LENGTH_SHORT).show();
			}

		});

	}
}
