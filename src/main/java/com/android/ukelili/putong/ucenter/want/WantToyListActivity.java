/*
 * Hosts WantToyFragment for the user given in the "userId" extra and, when that user is the
 * logged-in user and PutongApplication.isTest is set, offers batch deletion. The title button
 * sends the fragment's deletable items to WantToyBatchDeleteActivity with request code 545.
 * onActivityResult sends one delete request per returned id and counts the answers down through
 * onDeleteDone. When the count runs out, it posts a UcenterEvent that makes the fragment reload
 * and shows a toast.
 */
package com.android.ukelili.putong.ucenter.want;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.UcenterEvent;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.InfoService;
import com.android.ukelili.putongdomain.request.ucenter.wanttoy.WantToyDeleteReq;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class WantToyListActivity extends BaseActivity {
	
	//*******************************控件声明*********************************开始******************
	@ViewInject(R.id.titleTextView)			// 头部Title名称
	private TextView titleTv;
	@ViewInject(R.id.fragmentRoom)			// Fragment容器
	private LinearLayout fragmentRoom;
	@ViewInject(R.id.titleRightBtn) 
	private TextView titleRightBtn;				// 头部右侧批量删除
	@ViewInject(R.id.titleRightLayout) 
	private LinearLayout titleRightLayout;		// 头部右侧层
	//*******************************控件声明*********************************结束******************
	
	private WantToyFragment fragment;
	
	private String userId;							// 被查看者UserId
	
	//*******************************事件*********************************开始************************
	@OnClick(R.id.backBtn)
	public void backOnClick(View v){
		finish();
	}
	@OnClick(R.id.titleRightBtn) 
	public void batchDeleteOnClick(View v){		// 批量删除
		// Same check as initTilte and initView, so the click does nothing while someone else's
		// list is shown.
		if(PutongApplication.isTest){			//	当此用户是登录用户，而不是其他人的想要内容
			if(PutongApplication.getLoginResp().getUserId().equals(userId)){
				Intent intent = new Intent(this,WantToyBatchDeleteActivity.class);
				intent.putExtra("type", "wantToy");
				intent.putExtra("titleStr", "删除收藏");
				// getDataList builds a new ArrayList, which travels as a Serializable extra.
				intent.putExtra("list", fragment.getDataList());
				startActivityForResult(intent, 545);
			}
		}
	}
	//*******************************事件*********************************结束************************
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_want_toy_list);
		ViewUtils.inject(this);
		// initArgument must run first because initView compares userId with the logged-in user and
		// initFragment passes it to the fragment.
		initArgument();
		initView();
		initFragment();
	}
	
	private void initArgument(){
		userId = getIntent().getStringExtra("userId");
	}
	
	private void initTilte(){
		titleTv.setText("收藏");
		if(PutongApplication.isTest){			//	当此用户是登录用户，而不是其他人的想要内容
			if(PutongApplication.getLoginResp().getUserId().equals(userId)){
				titleRightBtn.setText("批量删除");
			}
		}
	}
	private void initView(){
		initTilte();
		if(PutongApplication.isTest){			//	当此用户是登录用户，而不是其他人的想要内容
			if(PutongApplication.getLoginResp().getUserId().equals(userId)){
				titleRightLayout.setVisibility(View.VISIBLE);
			}else{
				titleRightLayout.setVisibility(View.GONE);
			}
		}else{
			titleRightLayout.setVisibility(View.GONE);
		}
	}
	
	private void initFragment() {
		// After the activity is recreated, the fragment manager restores the fragment into
		// fragmentRoom, so the existing one is reused rather than a second one added.
		fragment = (WantToyFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentRoom);
		if (fragment != null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString(WantToyFragment.USERID, userId);
		fragment = new WantToyFragment();
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.fragmentRoom, fragment).commit();
	}
	
	private void onDeleteDone(int[] pending, boolean[] failed){
		// pending[0] counts answers still due; only the call that brings it to zero posts the
		// reload event and the toast, which reports failure if any request failed.
		if(--pending[0] > 0){
			return;
		}
		EventBus.getDefault().post(new UcenterEvent(789, 12020));
		showToast(failed[0] ? "删除失败" : "删除成功");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		if(requestCode == 545){
			if(data!=null){
				if(data.hasExtra("list")){
					if(resultCode == 1001){
						// Ids returned by the delete screen; each is sent as an informationId.
						ArrayList<String> tempList = (ArrayList<String>) data.getSerializableExtra("list");
						// One delete request is sent per returned id. The fragment reloads once
						// all of them have answered.
						final int[] pending = {tempList.size() + 1};
						final boolean[] failed = {false};
						for (int i = 0; i < tempList.size(); i++) {
							WantToyDeleteReq req = new WantToyDeleteReq();
							req.setInformationId(tempList.get(i));
							InfoService.deleteWant(DomainUtils.getParams(req), new RequestCallBack<String>() {

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									Log.i("ucenterService", "deleteWant onSuccess:" + responseInfo.result);
									onDeleteDone(pending, failed);
									
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									Log.i("ucenterService", "deleteWant onFailure:" + msg);
									// The shared flag is set before counting down, so the final
									// toast reports failure even if later requests succeed.
									failed[0] = true;
									onDeleteDone(pending, failed);
								}
							});
						}
						// Consumes the extra count reserved above once every request has been
						// issued.
						onDeleteDone(pending, failed);
					}else{
						// This runs for any other result that carries "list". The fragment
						// answers it by reloading.
						EventBus.getDefault().post(new UcenterEvent(789, 12020));
						showToast("删除成功");
					}
				}
			}
		}
        super.onActivityResult(requestCode, resultCode, data);  
    }  
	
	
}
