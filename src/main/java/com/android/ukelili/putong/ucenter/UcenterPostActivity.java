/*
 * Hosts a UcenterPostFragment in the fragmentRoom container under a title bar, passing it the
 * userId extra from the launching Intent. onCreate inflates the layout, lets xUtils fill the
 * annotated view fields, sets the title texts and adds the fragment only on a fresh start. The
 * click handler finishes the activity.
 */
package com.android.ukelili.putong.ucenter;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.ucenter.deprecated.UcenterPostFragment;
import com.android.ukelili.utils.TitleBarUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class UcenterPostActivity extends BaseActivity {
	@ViewInject(R.id.titleLayout)
	private RelativeLayout titleLayout;
	@ViewInject(R.id.titleLeftBtn)
	private TextView cancel;
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	@ViewInject(R.id.fragmentRoom)
	private LinearLayout fragmentRoom;
	private String userId;
	private UcenterPostFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ucenter_post);
		// ViewUtils.inject must follow setContentView, because it looks up each @ViewInject id in
		// the inflated layout, and initView then uses those fields.
		ViewUtils.inject(this);
		initView();
		// On recreation the support FragmentManager restores the fragment it added earlier, so
		// adding it again here would put a second copy in fragmentRoom.
		if (savedInstanceState == null) {
			initFragment();
		}
	}

	private void initView() {
		TitleBarUtil.addTitleMarginTop(titleLayout);
		cancel.setText("返回");
		titleTv.setText("修改昵称");
	}

	private void initData() {

	}

	private void refresh() {

	}

	private void initFragment() {
		// userId is null if the Intent has no such extra, and it is handed on unchanged in the
		// fragment's arguments.
		userId = getIntent().getStringExtra("userId");
		fragment = new UcenterPostFragment();
		Bundle b = new Bundle();
		b.putString("userId", userId);
		fragment.setArguments(b);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragmentRoom, fragment).commit();
	}

	@OnClick(2131230832)
	public void cancel(View v) {
		finish();
	}
}
