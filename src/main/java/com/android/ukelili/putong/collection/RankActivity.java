/*
 * Hosts RankFragment under a title bar whose left button closes the screen.
 */
package com.android.ukelili.putong.collection;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class RankActivity extends BaseActivity{

	@ViewInject(R.id.titleLeftBtn)
	private TextView titleRightTv;
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	private RankFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank);
		ViewUtils.inject(this);
		initTitle();
		// On recreation the fragment manager restores the fragment by itself, so it is looked up
		// by container id rather than added a second time.
		if (savedInstanceState == null) {
			initFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.fragmentRoom, fragment).commitAllowingStateLoss();
		} else {
			fragment = (RankFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentRoom);
		}
	}
	
	private void initFragment(){
		fragment = new RankFragment();
	}
	
	private void initTitle(){
		titleTv.setText("排行榜");
		titleRightTv.setText("返回");
	}
	
	@OnClick(R.id.titleLeftBtn)
	public void backBtn(View v){
		finish();
	}
}
