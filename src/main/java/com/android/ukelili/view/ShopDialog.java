/*
 * Builds a dialog that lists shop names in two sections, each led by a header row: a fixed "历史店家"
 * label followed by the history names, then a fixed "常见店家" label followed by the common names.
 * getDialog inflates the dialog layout, creates the adapter from both lists, attaches the caller's
 * click listener to the ListView and wraps the layout in a PutongDialog. Click positions passed to
 * the listener count the two header rows as ordinary items.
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
import java.util.List;

public class ShopDialog {
	private List<String> hisList = new ArrayList<String>();
	private List<String> commenList = new ArrayList<String>();

	private Context context;
	private MyAdapter adapter;
	private AdapterView.OnItemClickListener listener;

	private ListView listView;

	public ShopDialog(Context context, List<String> hisList,List<String> commenList,AdapterView.OnItemClickListener listener) {
		this.context = context;
		this.hisList = hisList;
		this.commenList = commenList;
		this.listener = listener;
	}

	/**
	 * 获取dilog
	 * 
	 * @return
	 */
	public PutongDialog getDialog() {
		View layout = LayoutInflater.from(context).inflate(
				R.layout.dialog_company, null);
		// A fresh adapter is created on every getDialog call, so getAdapter returns null until the
		// first call and afterwards returns the adapter of the latest dialog.
		adapter = new MyAdapter();
		listView = (ListView) layout.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		PutongDialog dialog = new PutongDialog(context, layout);

		return dialog;
	}

	public MyAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(MyAdapter adapter) {
		this.adapter = adapter;
	}

	@SuppressLint("ViewHolder")
	public class MyAdapter extends BaseAdapter {
		List<String> data = new ArrayList<String>();

		/**
		 * The elements are copied into data when the adapter is built, so later changes to hisList
		 * or commenList do not show. Example: with two history names, position 0 is the first
		 * header, positions 1 and 2 are the names, and the second header sits at position 3.
		 */
		public MyAdapter() {
			data.add("历史店家");
			data.addAll(hisList);
			data.add("常见店家");
			data.addAll(commenList);
		}

		public List<String> getData() {
			return data;
		}

		public void setData(List<String> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is never reused.
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_company_dialog, null);
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(data.get(position).toString());
			return view;
		}

	}

}
