/*
 * Builds a PutongDialog that lists the given strings under a shop-choice title and passes row
 * clicks straight to the caller's listener. The constructor stores the caller's list itself, so
 * the adapter shows whatever that list holds when rows are drawn.
 */
package com.android.ukelili.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ukelili.putong.R;
import com.android.ukelili.view.dialog.PutongDialog;

import java.util.ArrayList;

public class CompanyDialog {
	private Context context;
	private ArrayList<String> list = new ArrayList<String>();
	private MyAdapter adapter;
	private ListView listView;
	private AdapterView.OnItemClickListener listener;

	public CompanyDialog(Context context, ArrayList<String> list,
			AdapterView.OnItemClickListener listener) {
		this.context = context;
		this.list = list;
		this.listener = listener;
	}

	/**
	 * Each call inflates a fresh layout, adapter and dialog. The positions the listener receives
	 * index into the same list the adapter reads.
	 */
	public PutongDialog getDialog() {
		View layout = LayoutInflater.from(context).inflate(
				R.layout.dialog_company, null);
		adapter = new MyAdapter();
		listView = (ListView) layout.findViewById(R.id.listView);
		((TextView) layout.findViewById(R.id.dialogTitle)).setText("选择店家");
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		PutongDialog dialog = new PutongDialog(context, layout);
		return dialog;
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

		/**
		 * Every row is inflated anew and convertView is not reused; each row shows the string at
		 * its position.
		 */
		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_company_dialog, null);
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(list.get(position).toString());
			return view;
		}

	}
}
