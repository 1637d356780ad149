/*
 * Shows a checklist of items passed in through the "list" extra and returns the ids of the checked
 * ones. Each row's checkbox mirrors the item's isFalg flag, and tapping a row toggles both, so the
 * list itself holds the selection and the adapter keeps no state of its own. The confirm handler
 * collects the flagged ids and hands them back, with the incoming "type", via setResult(1001)
 * before finishing.
 */
package com.android.ukelili.putong.ucenter.want;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putongdomain.module.BatchDeleteItem;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 我收藏的批量删除
 */
public class WantToyBatchDeleteActivity extends BaseActivity {

	@ViewInject(R.id.titleTextView)
	private TextView titleTextView;

	@ViewInject(R.id.titleRightBtn)
	private TextView deleteTv;

	@ViewInject(R.id.listView)
	private ListView listView;

	private MyAdapter adapter;

	/**
	 * initArgument replaces this with the list from the intent, so the empty list is only a
	 * default until onCreate runs.
	 */
	private ArrayList<BatchDeleteItem> list = new ArrayList<BatchDeleteItem>();
	/**
	 * Filled only in complete(), in list order, with the ids of flagged items.
	 */
	private ArrayList<String> backList = new ArrayList<String>();

	private String type;
	private String titleStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_want_batch_delete);
		ViewUtils.inject(this);
		initArgument();
		initView();
	}

	private void initArgument() {
		// The caller must put an ArrayList of BatchDeleteItem under "list", since getCount calls
		// list.size() on whatever arrives here.
		list = (ArrayList<BatchDeleteItem>) getIntent().getSerializableExtra(
				"list");
		// type is not read in this screen; it is only echoed back in the result intent.
		type = getIntent().getStringExtra("type");
		titleStr = getIntent().getStringExtra("titleStr");
	}

	private void initView() {
		initTitle();
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}

	private void initTitle() {
		deleteTv.setText("删除");
		titleTextView.setText(titleStr);
	}

	/**********************TitleBar start*******************/
	@OnClick(R.id.titleLeftBtn)
	public void back(View v) {
		finish();
	}

	@OnClick(2131296325)
	public void complete(View v) {
		// Example: with three items flagged false, true, true, backList gets the ids of the second
		// and third.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isFalg()) {
				backList.add(list.get(i).getId());
			}
		}
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("list", backList);
		// The caller receives result code 1001 together with the "type" and "list" extras.
		setResult(1001, intent);
		finish();
	}

	/**********************TitleBar end*******************/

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

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so a row's checkbox
			// state comes only from its item's flag.
			View view = LayoutInflater.from(WantToyBatchDeleteActivity.this)
					.inflate(R.layout.item_batch_delete, parent, false);
			final CheckBox box = (CheckBox) view.findViewById(R.id.checkBox);
			ImageView ucenterImg = (ImageView) view
					.findViewById(R.id.ucenterImg);
			TextView timeTv = (TextView) view.findViewById(R.id.time);
			XUtilsImageLoader.getInstance(WantToyBatchDeleteActivity.this)
					.display(ucenterImg, list.get(position).getPath());
			timeTv.setText("创建时间：" + list.get(position).getName());
			// Setting the box from the flag on every bind keeps it correct when a row scrolls back
			// into view.
			if (list.get(position).isFalg()) {
				box.setChecked(true);
			} else {
				box.setChecked(false);
			}
			// The whole row is clickable. It toggles the box and the item's flag together so they
			// stay in step, and position is captured for this row.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (box.isChecked()) {
						box.setChecked(false);
						list.get(position).setFalg(false);
					} else {
						box.setChecked(true);
						list.get(position).setFalg(true);
					}
				}
			});
			return view;
		}
	}
}
