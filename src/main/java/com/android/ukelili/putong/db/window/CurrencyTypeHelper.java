/*
 * Builds a view holding a ListView of strings and reports the tapped string through
 * CurrencyCallBack. The caller passes the list and the callback to the constructor, then calls
 * initWindow to inflate layout_db_chash, attach the adapter and get the view to place.
 */
package com.android.ukelili.putong.db.window;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ukelili.putong.R;
import com.android.ukelili.view.drapgrid.Configure;

import java.util.ArrayList;
import java.util.List;

public class CurrencyTypeHelper {

	private View rootView;
	private List<String> list = new ArrayList<String>();
	private MyAdapter adapter;
	private CurrencyCallBack callback;
	private ListView listview;
	private Context context;

	public CurrencyTypeHelper(Context context, List<String> list,
			CurrencyCallBack currencyCallBack) {
		this.context = context;
		this.callback = currencyCallBack;
		// The caller's list is held by reference, not copied.
		this.list = list;
	}

	public View initWindow() {
		adapter = new MyAdapter();
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_db_chash, null);
		listview = (ListView) rootView.findViewById(R.id.listView);
		listview.setAdapter(adapter);
		return rootView;
	}

	public interface CurrencyCallBack {
		void onClick(String id);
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

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Each call builds a new TextView and never reuses convertView. Row height is 55
			// scaled by Configure.screenDensity, so a density of 2.0 gives 110 px.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (55*Configure.screenDensity));
			TextView tv = new TextView(context);
			tv.setLayoutParams(params);
			tv.setTextColor(Color.parseColor("#000000"));
			tv.setText(list.get(position));
			tv.setGravity(Gravity.CENTER);
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the row's text, not an id, to the callback; with a null callback,
					// taps do nothing.
					if (null != callback) {
						callback.onClick(list.get(position));
					}
				}
			});
			return tv;
		}

	}

}
