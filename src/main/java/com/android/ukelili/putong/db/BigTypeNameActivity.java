/*
 * Lists the big categories from the saved config. Tapping a row opens SmallTypeNameActivity with
 * that row's name as "bigName", using request code 99. When that screen returns result 200, this
 * screen passes its "smallName" and "bigName" extras back to its own caller with the same code and
 * closes. The list and the adapter share the list field.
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
import com.android.ukelili.putongdomain.response.ucenter.ConfigResp;
import com.android.ukelili.utils.SPUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class BigTypeNameActivity extends BaseActivity {
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	@ViewInject(R.id.listView)
	private ListView listView;
	private MyAdapter adapter;
	private List<PtDbTypeEntity> list = new ArrayList<PtDbTypeEntity>();
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_big_name_type);
		ViewUtils.inject(this);
		initView();
	}
	
	private void initView() {
		ConfigResp resp = SPUtils.readConfig();
		// If no config is stored, or it has no types, the list stays as the empty ArrayList and
		// the adapter shows no rows.
		if(resp != null && resp.getPtDbType() != null)
			list = resp.getPtDbType();
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		
		titleTv.setText("大分类");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result of the small-type screen, started with code 99, that comes back with
		// code 200 is relayed. Any other result leaves this screen open.
		if(requestCode == 99 && resultCode == 200){
			String smallName = data.getStringExtra("smallName");
			String bigName = data.getStringExtra("bigName");
			Intent intent = new Intent();
			intent.putExtra("smallName", smallName);
			intent.putExtra("bigName", bigName);
			setResult(200, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@OnClick(R.id.back)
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
			// A fresh row is inflated for every call and convertView is ignored, so each row gets
			// its own listener bound to its position.
			View view = LayoutInflater.from(BigTypeNameActivity.this).inflate(R.layout.item_toy_type, parent,false);
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(list.get(position).getName());
			TextView arrow = (TextView) view.findViewById(R.id.arrow);
			// 0 is the value of View.VISIBLE, so the arrow is shown on every row.
			arrow.setVisibility(0);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BigTypeNameActivity.this, SmallTypeNameActivity.class);
					// Sends the tapped category's name. The small-type screen sends it back as
					// "bigName" with its result.
					intent.putExtra("bigName", list.get(position).getName());
					startActivityForResult(intent, 99);
				}
			});
			return view;
		}
	}
}
