/*
 * Binds a list of MonthEntity to rows that show each month's text and turns a tap on a row into a
 * callback carrying that row's position.
 */
package com.android.ukelili.adapter.bill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ukelili.putong.R;
import com.android.ukelili.putongdomain.module.MonthEntity;

import java.util.List;

/**
 * 账单月份列表: one row per bill month; a tap reports the row's position, which is the month's
 * index in the bill list.
 */
public class BillTimeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference and read on every getCount and getView, so the caller calls
	 * notifyDataSetChanged after changing it.
	 */
	private List<MonthEntity> list;
	private BillTimeCallBack callBack;

	public interface BillTimeCallBack {
		public void onItemClick(int position);
	}

	public BillTimeAdapter(Context context, List<MonthEntity> list, BillTimeCallBack callBack) {
		this.context = context;
		this.list = list;
		this.callBack = callBack;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when none is recycled; recycled rows are rebound below.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bill_time, parent, false);
		}
		TextView monthTv = (TextView) convertView.findViewById(R.id.monthTv);
		monthTv.setText(list.get(position).getMonth());
		// The listener is replaced on every bind, so a recycled row reports the position it shows
		// now, not the one it was first made for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null callback, taps do nothing.
				if (callBack != null) {
					callBack.onItemClick(position);
				}
			}
		});
		return convertView;
	}
}
