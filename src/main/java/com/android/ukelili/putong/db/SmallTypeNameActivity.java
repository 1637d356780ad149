/*
 * Lists the sub-types of one top-level toy type and returns the one the user picks. onCreate takes
 * the top-level name from the intent, and initView then looks it up in the stored configuration
 * and binds its child types to the list. A tap hands both names back to the caller with result
 * code 200 and closes the screen.
 */
package com.android.ukelili.putong.db;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putongdomain.module.PtDbTypeEntity;
import com.android.ukelili.putongdomain.module.PtDbTypeEntity.ChildType;
import com.android.ukelili.putongdomain.response.ucenter.ConfigResp;
import com.android.ukelili.utils.SPUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class SmallTypeNameActivity extends BaseActivity{

	// views
	@ViewInject(R.id.listView)
	private ListView listView;

	@ViewInject(R.id.titleTextView)
	private TextView titleTv;

	private MyAdapter adapter;

	/**
	 * Name of the top-level type from the bigName extra. The extras must exist, since they are
	 * read without a null check.
	 */
	private String bigName;
	/**
	 * Stays an empty list when the config is missing or no type matches bigName, so the list shows
	 * no rows.
	 */
	private List<ChildType> list = new ArrayList<ChildType>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_big_name_type);
		ViewUtils.inject(this);
		initArgument();
		initView();
	}

	private void initArgument() {
		bigName = getIntent().getExtras().getString("bigName");
		titleTv.setText("小分类");
	}

	private void initView() {

		ConfigResp resp = SPUtils.readConfig();
		if (resp != null && resp.getPtDbType() != null) {

			List<PtDbTypeEntity> tempList = resp.getPtDbType();
			// The loop does not stop at a match, so if several types share bigName, the children
			// of the last one win.
			for (int i = 0; i < tempList.size(); i++) {
				PtDbTypeEntity tempEntity = tempList.get(i);
				if (tempEntity.getName().equals(bigName)) {
					list = tempEntity.getChildToyTypeList();
					// A null child list becomes an empty one, so getCount never reads null.
					if (list == null || (list.size() == 0)) {
						list = new ArrayList<ChildType>();
					}
				}
			}
		}

		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * Bound to the back button through the annotation. It closes the screen without setting a
	 * result.
	 */
	@OnClick(R.id.back)
	public void finish(View v) {
		finish();
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row for every position without reusing convertView, which is why
			// the lint warning is suppressed.
			convertView = LayoutInflater.from(SmallTypeNameActivity.this).inflate(R.layout.item_toy_type,
					parent, false);
			TextView tv = (TextView) convertView.findViewById(R.id.tv);
			tv.setText(list.get(position).getName());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("bigName", bigName);
					intent.putExtra("smallName", list.get(position).getName());
					// Result code 200, carrying bigName and smallName, is what the calling screen
					// receives.
					setResult(200, intent);
					finish();
				}
			});
			return convertView;
		}
	}

}
