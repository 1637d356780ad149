/*
 * Lists search history strings loaded by SPUtils.readHistory into an in-memory list shown by an
 * inner adapter. Tapping an entry records it again with SPUtils.addItem and passes it to the
 * host's search, and its delete button removes it from the list, writes the whole list back and
 * refreshes the rows. The host activity must be a RelevantActivity, since the tap handler casts
 * getActivity() to it.
 */
package com.android.ukelili.putong.ucenter.cabinet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ukelili.putong.R;
import com.android.ukelili.utils.SPUtils;

import java.util.ArrayList;

public class CabinetHisFragment extends Fragment {

	private View rootView;

	private ListView listView;

	private ArrayList<String> list;

	private MyAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_cabinet_his, container,
				false);
		// The cast requires readHistory to return an ArrayList; the adapter reads this field
		// directly, so removals here are what it displays.
		list = (ArrayList<String>) SPUtils.readHistory();
		listView = (ListView) rootView.findViewById(R.id.listView);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		return rootView;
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
			// A new row is inflated for every position and convertView is not reused.
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_search_history, parent, false);
			TextView textView = (TextView) view.findViewById(R.id.textView);
			LinearLayout delete = (LinearLayout) view.findViewById(R.id.delete);
			textView.setText(list.get(position));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SPUtils.addItem(list.get(position));
					((RelevantActivity) getActivity())
							.search(list.get(position));
				}
			});
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is fixed when the row is built; notifyDataSetChanged rebuilds every
					// row, so the indices line up with the list again after a removal.
					list.remove(position);
					SPUtils.writeHistory(list);
					notifyDataSetChanged();
				}
			});
			return view;
		}

	}
}
