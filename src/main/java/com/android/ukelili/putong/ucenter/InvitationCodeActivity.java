/*
 * Collects an invitation code typed across four text fields, joins them and submits it through
 * UcenterService.fillInvitationCode. On success it returns result code 100 to the caller and
 * closes; on failure it closes and shows a toast. The cancel button closes without a result. The
 * watcher attached to the first field has empty bodies and changes nothing.
 */
package com.android.ukelili.putong.ucenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putongdomain.request.ucenter.FillInviReq;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class InvitationCodeActivity extends BaseActivity {

	@ViewInject(R.id.codeLayout)
	private LinearLayout codeLayout;

	@ViewInject(R.id.t1)
	private EditText t1;

	@ViewInject(R.id.t2)
	private EditText t2;

	@ViewInject(R.id.t3)
	private EditText t3;

	@ViewInject(R.id.t4)
	private EditText t4;

	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_invi_code);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		
		t1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
	}

	@OnClick(R.id.ensure)
	public void ensureClick(View v) {
		// Joining the four fields means the length check below tests the total, not each field:
		// "AB", "", "C", "D" gives "ABCD" of length 4 and passes even though one box is empty.
		String code = t1.getText().toString()+t2.getText().toString()+t3.getText().toString()+t4.getText().toString();
		// Codes shorter than four characters in total never reach the server; only the toast
		// asking for the full code is shown.
		if(code.length()<4){
			showToast("请填写完整的邀请码");
		}else{
		FillInviReq req = new FillInviReq();
		req.setInviteCode(code);
		UcenterService.fillInvitationCode(DomainUtils.getParams(req),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("ucenterService",
								"fillInvitationCode onSuccess:"
										+ responseInfo.result);
						// Result code 100 lets the starting activity tell a successful submission
						// apart from cancel and failure, which both finish without setting a
						// result.
						setResult(100);
						finish();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("ucenterService", "fillInvitationCode onFailure:"
								+ msg);
						finish();
						showToast("提交失败");

					}
				});
		}

	}
	
	@OnClick(R.id.cancel)
	public void cancel(View v){
		finish();
	}

}
