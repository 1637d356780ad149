/*
 * Lets the logged-in user change their display name. The save button calls save(), which sends a
 * NickNameSaveReq holding the current user id and the trimmed text through
 * UcenterService.nickNameSave. Only after the server reports success does it copy the new name
 * into the application's login response and persist that response through
 * SPUtils.writeUserAccount. This keeps the in-memory and stored account in step. On failure
 * neither is touched and a toast reports the error.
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

public class NickNameActivity extends BaseActivity {
	@ViewInject(R.id.titleLayout) private RelativeLayout titleLayout;    @ViewInject(R.id.titleTextView) private TextView titleTv;    @ViewInject(R.id.titleLeftBtn) private TextView cancel;    @ViewInject(R.id.titleRightBtn) private TextView save;    @ViewInject(R.id.nickNameEt) private EditText nickNameEt;    @Override    protected void onCreate(Bundle savedInstanceState) {        super.onCreate(savedInstanceState);        setContentView(R.layout.activity_nickname);        ViewUtils.inject(this);        initView();    }	private void initView() {		TitleBarUtil.addTitleMarginTop(titleLayout);        titleTv.setText("修改用户名");        cancel.setText("取消");        save.setText("保存");	}	@OnClick(R.id.titleLeftBtn)	public void cancel(View v){		finish();	}	@OnClick(R.id.titleRightBtn)	public void save(View v){		save();	}
	private void save() {
		// final so the anonymous callback can read back the exact name that was sent.
		final NickNameSaveReq req = new NickNameSaveReq();
		// Requires a logged-in user: getLoginResp() is dereferenced directly, so a null login
		// response would throw here.
		req.setUserId(PutongApplication.getLoginResp().getUserId());
		req.setUserName(nickNameEt.getText().toString().trim());
		
		UcenterService.nickNameSave(req, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService", "nickNameSave onSuccess:"+ responseInfo.result);
				Toast.makeText(NickNameActivity.this, "修改昵称成功！", Toast.LENGTH_SHORT).show();
				// Uses the name held in req rather than re-reading the EditText, whose text may
				// have changed while the request was pending.
				PutongApplication.loginResp.setUserName(req.getUserName());
				UserAccount account = new UserAccount();
				account.setLoginResp(PutongApplication.getLoginResp());
				// Wraps the updated login response in a new UserAccount and writes it, so the
				// stored account carries the new name.
				SPUtils.writeUserAccount(account);
				finish();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("ucenterService", "nickNameSave onFailure:"+ msg);
				// On failure the cached login response and the stored account are left unchanged
				// and the screen stays open.
				Toast.makeText(NickNameActivity.this, "修改昵称失败！", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
