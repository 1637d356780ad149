/*
 * Lists the publish-type options stored in the local config and lets the user pick one, returning
 * it to the caller. The caller passes a "title" extra for the header and a serializable "key"
 * extra holding the current type, which is marked with a check and a highlight colour. Tapping a
 * row sets result code 7 with the chosen entity under "key" and closes the screen.
 */
package com.android.ukelili.putong.ucenter.ownToy;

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
import com.android.ukelili.putongdomain.module.ConfigPublishTypeEntity;
import com.android.ukelili.utils.SPUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OwnToyTypeActivity extends BaseActivity {
	
	@ViewInject(R.id.listView)
	private ListView listView;
	// 标题
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	
	/**
	 * Replaced in initArgument by the list read from local config; no network load happens here.
	 */
	private List<ConfigPublishTypeEntity> list = new ArrayList<ConfigPublishTypeEntity>();
	private MyAdapter adapter;
	private ConfigPublishTypeEntity key;
	private String  titleStr;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_db_type);
		ViewUtils.inject(this);
		initArgument();
	}
	private void initArgument() {
		//直接从本地读取	
		list = SPUtils.readConfig().getPublishOwnToyTypes();
		// Requires intent extras; a missing bundle throws, while a missing title leaves the
		// layout's default text.
		titleStr = getIntent().getExtras().getString("title");
		//得到传进来的当前拥有的发布的类型，主要用来做标记
		key = (ConfigPublishTypeEntity) getIntent().getExtras().getSerializable("key");
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		if (!TextUtils.isEmpty(titleStr)) {
			titleTv.setText(titleStr);
		}
		
	}
	
	
	@OnClick(R.id.backBtn)
	public void back(View v) {
		finish();
	}
	
	
	class MyAdapter extends BaseAdapter{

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
		public View getView(final int position,
				View convertView, ViewGroup parent) {
			// Rows are inflated fresh for each position, so the default hidden state and colour
			// apply without resetting.
			View v = LayoutInflater.from(OwnToyTypeActivity.this).inflate(R.layout.item_toy_type, parent, false);
			TextView tv = (TextView) v.findViewById(R.id.tv);
			tv.setText(list.get(position).getName());
			TextView tv2 = (TextView) v.findViewById(R.id.tv2);
			tv2.setText(list.get(position).getDescribe());
			tv2.setVisibility(View.VISIBLE);
			TextView checkMark = (TextView) v.findViewById(R.id.checkMark);//对钩
			//传过来当前拥有的类型的key，得到这个key就给对应的下面加一个对钩
			if (key!=null) {

				String name = list.get(position).getName();
				// Rows match the current type by name, not by object identity, since the passed
				// key is a deserialized copy.
				if (name.equals(key.getName())) {
					checkMark.setVisibility(View.VISIBLE);
					tv.setTextColor(Color.parseColor("#FF7171"));
				}else {
					checkMark.setVisibility(View.GONE);
				}
			}
			
			//设置监听，点击后就把对应的条目的key传给上一个页面（Activity）
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent();
					// The caller reads the chosen type from the "key" extra with result code 7.
					intent.putExtra("key",(Serializable)list.get(position));
					setResult(7, intent);
					finish();
				}
			});
			return v;
		}
		
	}
}
