/*
 * Lets the logged-in user change their nickname: the field starts with the current name, and the
 * right title button sends the trimmed text to the user-center service. On success the new name is
 * written into the in-memory login response and saved, and flags are raised so the user-center and
 * settings screens reload.
 */
package com.android.ukelili.putong.ucenter.setting;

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
import com.android.ukelili.putongdomain.module.UserAccount;
import com.android.ukelili.putongdomain.request.ucenter.NickNameSaveReq;
import com.android.ukelili.utils.SPUtils;
import com.android.ukelili.utils.TitleBarUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 修改昵称
 */
public class NickNameActivity extends BaseActivity {
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	@ViewInject(R.id.titleLeftBtn)
	private TextView cancel;
	@ViewInject(R.id.titleRightBtn)
	private TextView save;
	@ViewInject(R.id.titleLayout)
	private RelativeLayout titleLayout;
	@ViewInject(R.id.nickNameEt)
	private EditText nickNameEt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nickname);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		TitleBarUtil.addTitleMarginTop(titleLayout);
		titleTv.setText("修改昵称");
		save.setText("保存");
		// Prefilled with the cached name, so saving without edits sends the same name again.
		nickNameEt.setText(PutongApplication.getLoginResp().getUserName());
	}

	@OnClick(R.id.titleLeftBtn)
	public void cancel(View v) {
		finish();
	}

	@OnClick(R.id.titleRightBtn)
	public void save(View v) {
		save();
	}
	private void save() {
		final NickNameSaveReq req = new NickNameSaveReq();
		req.setUserId(PutongApplication.getLoginResp().getUserId());
		// Only trimmed; empty or unchanged names are not rejected before sending.
		req.setUserName(nickNameEt.getText().toString().trim());
		// Unlike the feedback and invitation calls, the request object is passed as is, not
		// through DomainUtils.getParams.
		UcenterService.nickNameSave(req, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService",
						"nickNameSave onSuccess:" + responseInfo.result);
				Toast.makeText(NickNameActivity.this, "修改昵称成功！", Toast.LENGTH_SHORT).show();
				// The in-memory login response is updated first, so the account written next by
				// SPUtils carries the new name.
				PutongApplication.loginResp.setUserName(req.getUserName());
				UserAccount account = new UserAccount();
				account.setLoginResp(PutongApplication.getLoginResp());
				SPUtils.writeUserAccount(account);
				// finish only schedules the screen to close, so the refresh flags below are still
				// set within this callback.
				finish();
				//刷新个人中心
				RefreshList.ucenterFragment=true;
				//刷新设置
				RefreshList.setting = true;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure is logged and told to the user; the screen stays open with the edited
				// name kept.
				Log.i("ucenterService", "nickNameSave onFailure:" + msg);
				Toast.makeText(NickNameActivity.this, "修改昵称失败！", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
