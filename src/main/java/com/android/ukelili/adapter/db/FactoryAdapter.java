/*
 * Shows a list of strings, one per row, reusing recycled rows, and forwards each tap to an
 * OnDBItemClickListener with the row's position and string. Both the list and the callback can be
 * replaced after construction; the list is read again on every getCount and getView call.
 */
package com.android.ukelili.adapter.db;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ukelili.callback.dbsearch.OnDBItemClickListener;
import com.android.ukelili.putong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list of names to pick from (factories, years, months). A tap reports the row's position
 * and name to the callback; with no callback set, taps are ignored.
 */
public class FactoryAdapter extends BaseAdapter {
	private Context context;
	private List<String> factoryList = new ArrayList<String>();
	private OnDBItemClickListener callback;

	public FactoryAdapter(Context context, List<String> factoryList) {
		this.context = context;
		this.factoryList = factoryList;
	}

	public void setCallback(OnDBItemClickListener callback) {
		this.callback = callback;
	}

	/**
	 * Only swaps the reference; the caller calls notifyDataSetChanged so the rows follow.
	 */
	public void setFactoryList(List<String> factoryList) {
		this.factoryList = factoryList;
	}

	@Override
	public int getCount() {
		return factoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return factoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_db_factory, parent, false);
		}
		TextView nameTv = (TextView) convertView.findViewById(R.id.nameTv);
		final String name = factoryList.get(position);
		nameTv.setText(name);
		// A new listener is set on each bind, capturing this bind's position and name, so a
		// recycled row never reports an earlier entry.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback is read at tap time, so one set after the rows are shown still
				// receives taps.
				if (callback != null) {
					callback.onItemClick(position, name);
				}
			}
		});
		return convertView;
	}
}
