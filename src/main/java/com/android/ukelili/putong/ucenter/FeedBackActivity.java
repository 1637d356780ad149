/*
 * Collects a suggestion and a contact entry from two text fields and submits them as a feedback
 * request. The left title button closes the screen. The right one, bound through the xUtils
 * @OnClick annotation, builds a FeedBackReq, converts it with DomainUtils.getParams and sends it
 * through UcenterService.feedBack. On success a toast confirms it and the activity finishes. On
 * failure the result is only logged, so the screen stays open with the typed text.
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
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putongdomain.request.ucenter.FeedBackReq;
import com.android.ukelili.utils.TitleBarUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class FeedBackActivity extends BaseActivity {
	@ViewInject(R.id.titleLayout) private RelativeLayout titleLayout;    @ViewInject(R.id.titleTextView) private TextView titleTv;    @ViewInject(R.id.titleLeftBtn) private TextView cancel;    @ViewInject(R.id.titleRightBtn) private TextView save;    @ViewInject(R.id.suggestionEt) private EditText suggestionEt;    @ViewInject(R.id.contectEt) private EditText contectEt;    @Override    protected void onCreate(Bundle savedInstanceState) {        super.onCreate(savedInstanceState);        setContentView(R.layout.activity_feedback);        ViewUtils.inject(this);        initView();    }	private void initView() {		TitleBarUtil.addTitleMarginTop(titleLayout);		cancel.setText("取消");		save.setText("提交");		titleTv.setText("意见反馈");	}	@OnClick(R.id.titleLeftBtn)	public void cancel(View v){		finish();	}	@OnClick(R.id.titleRightBtn)	public void publis(View v){
		FeedBackReq req = new FeedBackReq();
		// Both values are trimmed and sent as they are; empty fields are not checked here and go
		// out as empty strings.
		req.setContact(contectEt.getText().toString().trim());
		req.setSuggestion(suggestionEt.getText().toString().trim());
		
		// The callback fires later, off this method; finish is called only inside onSuccess, so
		// the screen closes only once the server has answered.
		UcenterService.feedBack(DomainUtils.getParams(req), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService", "feedBack onSuccess:"+ responseInfo.result);
				Toast.makeText(FeedBackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Only logged, so the user sees no message and can press submit again.
				Log.i("ucenterService", "feedBack onFailure:"+ msg);
			}
		});
	}
}
