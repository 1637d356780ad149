/*
 * Single-choice picker screen. onCreate sets the layout, injects the views, then calls
 * initArgument, which reads the intent extras and attaches the adapter. Each row is built fresh in
 * getView. A row ending in the group mark is grey and inert. Any other row returns its own string
 * and closes. The back button closes without setting a result.
 */
package com.android.ukelili.putong.db;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the strings passed in "list" under the "title", marks the one passed as "key", and returns
 * the one tapped under "key" with result code 7. An entry ending in GROUP_MARK is a group label,
 * shown without the mark and not chosen.
 */
public class DbTypeActivity extends BaseActivity {
	/**
	 * Compared with endsWith, so the mark counts only as a suffix, never inside the text.
	 */
	private static final String GROUP_MARK = "*71711717*";

	@ViewInject(R.id.listView)
	private ListView listView;
	// 标题
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;

	/**
	 * Starts empty, so the screen shows no rows when the intent carries no "list" extra.
	 */
	private List<String> list = new ArrayList<String>();
	private String key;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_db_type);
		ViewUtils.inject(this);
		initArgument();
	}

	private void initArgument() {
		if (getIntent().getStringArrayListExtra("list") != null) {
			list = getIntent().getStringArrayListExtra("list");
		}
		// May be null; equals(null) is false, so then no row is checked.
		key = getIntent().getStringExtra("key");
		String titleStr = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(titleStr)) {
			titleTv.setText(titleStr);
		}
		listView.setAdapter(new MyAdapter());
	}

	@OnClick(R.id.backBtn)
	public void back(View v) {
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
			// A new row is inflated on every call and convertView is ignored, so no colour, check
			// mark or listener carries over from another row.
			View v = LayoutInflater.from(DbTypeActivity.this).inflate(R.layout.item_toy_type, parent, false);
			TextView tv = (TextView) v.findViewById(R.id.tv);
			TextView checkMark = (TextView) v.findViewById(R.id.checkMark);
			final String name = list.get(position);
			// Group rows return here with no click listener set, so tapping them does nothing and
			// they never reach the checked test.
			if (name.endsWith(GROUP_MARK)) {
				// Strips the 10-character mark: "Robots" plus the mark is 16 characters, and
				// substring(0, 16 - 10) gives "Robots".
				tv.setText(name.substring(0, name.length() - GROUP_MARK.length()));
				tv.setTextColor(Color.GRAY);
				return v;
			}
			tv.setText(name);
			boolean checked = name.equals(key);
			checkMark.setVisibility(checked ? View.VISIBLE : View.GONE);
			if (checked) {
				tv.setTextColor(Color.parseColor("#FF7171"));
			}
			// name is final and captured per row, so each listener returns its own row's string.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.putExtra("key", name);
					// Callers must check for result code 7. The back button finishes without
					// setResult, so the caller then gets the default canceled result.
					setResult(7, intent);
					finish();
				}
			});
			return v;
		}
	}
}
