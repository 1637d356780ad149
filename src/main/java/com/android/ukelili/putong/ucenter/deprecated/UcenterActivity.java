/*
 * Hosts NewUcenterFragment for the user id passed in the "userId" intent extra, handing it to the
 * fragment as an argument.
 */
package com.android.ukelili.putong.ucenter.deprecated;

import android.os.Bundle;

import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.ucenter.NewUcenterFragment;

public class UcenterActivity extends BaseActivity{
	private String userId;
	private NewUcenterFragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage);
		// The fragment is added only on first creation. After recreation the fragment manager
		// restores the existing one, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			initFragment();
		}
	}
	private void initFragment(){

	   userId=getIntent().getStringExtra("userId");
		 fragment=new NewUcenterFragment();
		Bundle bundle=new Bundle();
		bundle.putString("userId", userId);
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.fragmentRoom, fragment).commit();
	
	}
}
