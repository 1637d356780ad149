package com.android.ukelili.adapter.db;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ukelili.putong.R;
import com.android.ukelili.putong.db.DbDetailActivity;
import com.android.ukelili.putong.eventbus.CabinetRelevantEvent;
import com.android.ukelili.putongdomain.module.DbListEntity;
import com.android.ukelili.utils.XUtilsImageLoader;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 单品搜索结果: one grid cell per toy, with its photo, name and factory. A tap opens the toy's
 * detail; in "cabinet" mode it instead picks the toy for the screen that asked for a related toy,
 * posting it as a CabinetRelevantEvent.
 */
public class DbGridViewAdapter extends BaseAdapter {
	private static final String MODE_CABINET = "cabinet";

	private Context context;
	private List<DbListEntity> list = new ArrayList<DbListEntity>();
	private String mode;

	public DbGridViewAdapter(Context context, List<DbListEntity> list) {
		this.context = context;
		this.list = list;
	}

	public DbGridViewAdapter(Context context, List<DbListEntity> list, String mode) {
		this(context, list);
		this.mode = mode;
	}

	/**
	 * The caller calls notifyDataSetChanged afterwards.
	 */
	public void setList(List<DbListEntity> list) {
		this.list = list;
	}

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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_db_list, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		TextView toyNameTv = (TextView) convertView.findViewById(R.id.toyNameTv);
		TextView toyFactoryTv = (TextView) convertView.findViewById(R.id.toyFactoryTv);
		final DbListEntity entity = list.get(position);
		XUtilsImageLoader.getInstance(context).display(img, entity.getFirstPhoto());
		toyNameTv.setText(entity.getToyName());
		toyFactoryTv.setText(entity.getFactory());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MODE_CABINET.equals(mode)) {
					// 关联单品: the open publish screen fills in the toy, the search screen closes
					CabinetRelevantEvent event = new CabinetRelevantEvent();
					event.setToyId(entity.getToyId());
					event.setRelevantStr(entity.getToyName());
					event.setFactory(entity.getFactory());
					event.setImg(entity.getFirstPhoto());
					EventBus.getDefault().post(event);
				} else {
					Intent intent = new Intent(context, DbDetailActivity.class);
					intent.putExtra("toyId", entity.getToyId());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
}
