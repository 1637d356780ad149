/*
 * Collects a user's report about one toy entry and sends it to the server. The four check boxes
 * act as a single-choice group that may also be left empty, and two text fields add free text and
 * contact details. Tapping the right title button checks that something was filled in, builds a
 * DbFeedbackReq through comment(), hands it to DbService and closes the screen at once. The result
 * arrives later in the request callback, which only logs it and shows a toast.
 */
package com.android.ukelili.putong.db;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.DbService;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putongdomain.request.db.DbFeedbackReq;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 
 * DbFeedbackActivity:词条评论与意见反馈.
 * 
 * 
 */
public class DbFeedbackActivity extends BaseActivity{
	/**
	 * Tap target for submitting; comm() is bound to this layout, while titleRightBtn only carries
	 * the label.
	 */
	@ViewInject(R.id.titleRightLayout)
	private LinearLayout titleRightLayout;
	@ViewInject(R.id.titleRightBtn)
	private TextView titleRightBtn;
	
	/**
	 * The four boxes map in order to the four feedback types set in comment().
	 */
	@ViewInject(R.id.box1)
	private CheckBox box1;
	@ViewInject(R.id.box2)
	private CheckBox box2;
	@ViewInject(R.id.box3)
	private CheckBox box3;
	@ViewInject(R.id.box4)
	private CheckBox box4;
	@ViewInject(R.id.supplementEt)
	private EditText supplementEt;
	@ViewInject(R.id.contactEt)
	private EditText contactEt;
	
	private String toyId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_db_feedback);
		ViewUtils.inject(this);
		// The caller must start this screen with extras holding "toyId"; it is copied into every
		// request.
		Bundle bundle = getIntent().getExtras();
		toyId = bundle.getString("toyId");
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView(){
		titleRightBtn.setText("提交");
		// Checking a box unchecks the other three, which fire their own listeners with isChecked
		// false and so do nothing, so there is no loop; at most one box stays checked.
		box1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					box2.setChecked(false);
					box3.setChecked(false);
					box4.setChecked(false);
				}
			}
		});
		box2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					box1.setChecked(false);
					box3.setChecked(false);
					box4.setChecked(false);
				}
			}
		});
		box3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					box2.setChecked(false);
					box1.setChecked(false);
					box4.setChecked(false);
				}
			}
		});
		box4.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					box2.setChecked(false);
					box1.setChecked(false);
					box3.setChecked(false);
				}
			}
		});
	}
	
	@OnClick(R.id.titleRightLayout)
	public void comm(View v){
		// Submission is refused only when no box is checked and both text fields are empty; any
		// one of the three is enough.
		if(!(box1.isChecked() || box2.isChecked() || box3.isChecked() || box4.isChecked()) 
				&& TextUtils.isEmpty(supplementEt.getText().toString())
				&& TextUtils.isEmpty(contactEt.getText().toString())){
			showToast("请至少填写一个吧/(ㄒoㄒ)/~~");
		}else{
			// finish() runs as soon as the request is queued, so the screen closes without
			// waiting, and the success or failure toast shows afterwards.
			comment();
			finish();
		}
	}
	
	@OnClick(R.id.titleLeftBtn)
	public void finish(View v){
		finish();
	}
	
	private void comment(){
		DbFeedbackReq req = new DbFeedbackReq();
		req.setContact(contactEt.getText().toString());
		req.setSupplement(supplementEt.getText().toString());
		req.setToyId(toyId);
		// With the listeners keeping at most one box checked, at most one of these sets the type;
		// if none is checked the type is left unset, which comm() allows when some text was
		// entered.
		if(box1.isChecked()){
			req.setFeedbackType("存在重复内容");
		}
		if(box2.isChecked()){
			req.setFeedbackType("虚假内容举报");
		}
		if(box3.isChecked()){
			req.setFeedbackType("词条内容可能被恶意修改");
		}
		if(box4.isChecked()){
			req.setFeedbackType("其他情况");
		}
		DbService.dbFeedback(DomainUtils.getParams(req), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("Db", "dbFeedback onSuccess:" + responseInfo.result);
				showToast("感谢您的反馈");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("Db", "dbFeedback onFailure:" + msg);
				showToast("提交失败");
			}
		});
	}
	
}
