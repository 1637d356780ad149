/*
 * Hosts an OrderToyFragment in fragmentRoom with the title text set, passing through the intent's
 * user id under the shared USERID key. When the system recreates the activity, the fragment
 * already attached to that container is reused rather than added a second time.
 */
package com.android.ukelili.putong.ucenter.order;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class OrderToyListActivity extends BaseActivity {

	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	@ViewInject(R.id.fragmentRoom)
	private LinearLayout fragmentRoom;
	private OrderToyFragment fragment;

	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_toy_list);
		ViewUtils.inject(this);

		initArgument();
		initTilte();
		initFragment();
	}

	private void initArgument() {
		// Null if the starting intent has no such extra.
		userId = getIntent().getStringExtra(OrderToyFragment.USERID);
	}

	private void initTilte() {
		titleTv.setText("预定");
	}

	private void initFragment() {
		// After recreation the fragment manager has already restored the fragment, so returning
		// here avoids stacking a duplicate.
		fragment = (OrderToyFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentRoom);
		if (fragment != null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString(OrderToyFragment.USERID, userId);
		fragment = new OrderToyFragment();
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragmentRoom, fragment).commit();
	}

	@OnClick(R.id.titleLeftBtn)
	public void backOnClick(View view) {
		finish();
	}

}
