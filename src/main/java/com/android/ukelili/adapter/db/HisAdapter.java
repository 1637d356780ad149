package com.android.ukelili.adapter.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ukelili.putong.R;
import com.android.ukelili.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史: the stored search words, narrowed to those containing the text typed so far. A tap
 * reports the word; the delete button removes it from the stored history.
 */
public class HisAdapter extends BaseAdapter {
	private Context context;
	private List<String> list = new ArrayList<String>();
	private String searchStr;
	private CallBack callback;

	public interface CallBack {
		public void onClick(int position, String searchWord);
	}

	public HisAdapter(Context context) {
		this.context = context;
		refresh(null);
	}

	public void setCallback(CallBack callback) {
		this.callback = callback;
	}

	/**
	 * Reloads the stored history and keeps the words containing searchStr; an empty searchStr keeps
	 * all, e.g. "高达" keeps "高达" and "RG高达" but not "手办".
	 */
	public void refresh(String searchStr) {
		this.searchStr = searchStr;
		list = new ArrayList<String>();
		for (String word : SPUtils.readHistory()) {
			if (TextUtils.isEmpty(searchStr) || word.contains(searchStr)) {
				list.add(word);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Empties the shown list; the caller clears the stored history.
	 */
	public void clearHis() {
		list.clear();
		notifyDataSetChanged();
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
		final String word = list.get(position);
		textView.setText(word);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onClick(position, word);
				}
			}
		});
		view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> his = SPUtils.readHistory();
				his.remove(word);
				SPUtils.writeHistory(his);
				refresh(searchStr);
			}
		});
		return view;
	}
}
