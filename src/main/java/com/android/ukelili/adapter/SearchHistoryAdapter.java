package com.android.ukelili.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ukelili.putong.R;
import com.android.ukelili.utils.SPUtils;

import java.util.List;

/**
 * 搜索历史: one row per stored search word, with a delete button that removes the word from the
 * stored history.
 */
public class SearchHistoryAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;

	/**
	 * The list is held by reference; deleting a row removes it from this list and saves it as the
	 * history.
	 */
	public SearchHistoryAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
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

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
		TextView textView = (TextView) view.findViewById(R.id.textView);
		textView.setText(list.get(position));
		view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.remove(position);
				SPUtils.writeHistory(list);
				notifyDataSetChanged();
			}
		});
		return view;
	}
}
