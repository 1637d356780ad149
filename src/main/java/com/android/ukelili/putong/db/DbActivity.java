/*
 * Hosts DbFragment inside the R.id.layout container.
 */
package com.android.ukelili.putong.db;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;

public class DbActivity extends BaseActivity {
	private DbFragment fragment;
	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_db);
		layout = (LinearLayout) findViewById(R.id.layout);
		// The fragment is added only on a fresh start. On recreation the fragment manager restores
		// the existing one, so no duplicate is added.
		if (arg0 == null) {
			fragment = new DbFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.layout, fragment).commitAllowingStateLoss();
		}
	}
}
