/*
 * Hosts a search screen with two fragments stacked in one container. CabinetHisFragment shows
 * first, while a TabDbFragment in "cabinet" mode stays hidden until a search runs. search passes
 * the query to SPUtils.addItem, swaps the visible fragment and hands the string to tabDb, which
 * runs the lookup. The screen closes when a CabinetRelevantEvent is posted.
 */
package com.android.ukelili.putong.ucenter.cabinet;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;

import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.db.TabDbFragment;
import com.android.ukelili.putong.eventbus.CabinetRelevantEvent;
import com.android.ukelili.utils.SPUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

public class RelevantActivity extends BaseActivity {
	@ViewInject(R.id.searchEdit)
	private EditText searchEdit;
	
	private CabinetHisFragment hisFragment;
	private TabDbFragment tabDb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relevant);
		ViewUtils.inject(this);
		EventBus.getDefault().register(this);
		
		initFragment();
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Posting a CabinetRelevantEvent closes this screen.
	 */
	public void onEventMainThread(CabinetRelevantEvent event) {
		finish();
	}
	
	private void initFragment() {
		Bundle bundle = new Bundle();
		bundle.putString("mode", "cabinet");
		tabDb = new TabDbFragment();
		tabDb.setArguments(bundle);
		try {
			getSupportFragmentManager().beginTransaction().add(R.id.fragmentRoom, tabDb).commit();
		} catch (Exception e) {
		}
		
		hisFragment = new CabinetHisFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.fragmentRoom, hisFragment).commit();
		
		// tabDb is hidden in its own transaction after both adds, so the history fragment is what
		// appears first.
		getSupportFragmentManager().beginTransaction().hide(tabDb).commit();
	}
	
	@OnClick(R.id.buttom)
	public void search(View v) {
		search(searchEdit.getText().toString());
	}
	
	/**
	 * The query is written back into searchEdit, so a string passed in directly also appears in
	 * the box before tabDb searches it.
	 */
	public void search(String searchStr){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(hisFragment);
		ft.show(tabDb);
		ft.commitAllowingStateLoss();
		
		SPUtils.addItem(searchStr);
		searchEdit.setText(searchStr);
		tabDb.setSearchStr(searchStr);
		tabDb.search();
	}
}
