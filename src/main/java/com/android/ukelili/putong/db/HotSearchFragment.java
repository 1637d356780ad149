/*
 * Shows a pull-to-refresh list of hot search entries for one type, fetched from the server, with a
 * description row at the end. onCreateView restores the type, injects views, builds the adapter
 * and starts the first load, and every pull runs the same initData path. loadData parses a
 * successful response into resp and list, which the adapter reads. Both success and failure
 * schedule the end of the refresh animation through runnable and handler. Tapping an entry opens
 * DbSearchActivity with that entry's name as the search string.
 */
package com.android.ukelili.putong.db;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.ConstantPool;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.DbService;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putongdomain.module.db.HotSearchEntity;
import com.android.ukelili.putongdomain.request.db.HotSearchReq;
import com.android.ukelili.putongdomain.response.db.HotSearchResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.XCRoundImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class HotSearchFragment extends Fragment implements ConstantPool {

	/**
	 * Overwritten from the arguments in onCreateView whenever they exist, so the value set by the
	 * constructor and the restored value agree.
	 */
	private String type;
	private View rootView;
	// views
	@ViewInject(R.id.listView)
	private PullToRefreshListView listView;

	private MyAdapter adapter;

	/**
	 * Inflated once in initView and never added as a list footer; the adapter returns this same
	 * view as its last row.
	 */
	private View footView;
	/**
	 * The description TextView inside footView, filled from resp each time the last row is bound.
	 */
	private TextView descTv;

	// resp
	private HotSearchResp resp;

	/**
	 * Entries shown by the adapter. They are replaced as a whole only when a response carries a
	 * non-null list, so a failed or empty response keeps the old rows.
	 */
	private List<HotSearchEntity> list = new ArrayList<HotSearchEntity>();

	public HotSearchFragment() {
		super();
	}

	/**
	 * Type is sent with every request. It is kept in the arguments too, so the fragment that the
	 * system makes again through the no-arg constructor gets it back in onCreateView.
	 */
	public HotSearchFragment(String type) {
		super();
		this.type = type;
		Bundle args = new Bundle();
		args.putString("type", type);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			type = getArguments().getString("type");
		}
		rootView = inflater.inflate(R.layout.fragment_hot_search, container,
				false);
		ViewUtils.inject(this, rootView);
		initView();
		initData();
		return rootView;
	}

	private void initView() {
		adapter = new MyAdapter();
		listView.setAdapter(adapter);

		// Each pull reruns the same request as the first load, so a refresh replaces the whole
		// list rather than appending to it.
		listView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						initData();
					}
				});

		footView = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_hot_search_footer, listView, false);

		descTv = (TextView) footView.findViewById(R.id.desc);
	}

	/**
	 * Builds a request holding only the type and loads it in refresh mode.
	 */
	private void initData() {
		HotSearchReq req = new HotSearchReq();
		req.setType(type);
		loadData(DomainUtils.getParams(req), MODE_REFRESH);
	}

	private void loadData(RequestParams params, final int mode) {
		DbService.hotSearch(params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("Db", "hotSearch onSuccess:" + responseInfo.result);
				// Ends the refresh animation half a second later, through runnable and handler;
				// the failure branch does the same, so the spinner stops either way.
				handler.postDelayed(runnable, 500);
				// Only refresh mode parses the body; in any other mode the adapter is just
				// notified with the current list.
				if (mode == MODE_REFRESH) {
					resp = JSON.parseObject(
							JsonUtils.getData(responseInfo.result),
							HotSearchResp.class);
					if (resp != null && resp.getList() != null) {
						list = resp.getList();
					}
				}

				refreshUI();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("Db", "hotSearch onFailure:" + msg);
				handler.postDelayed(runnable, 500);
			}
		});
	}

	private void refreshUI() {
		adapter.notifyDataSetChanged();
	}

	// ends the pull-to-refresh animation
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 7 is the only one acted on, and runnable is what sends it.
			if (msg.what == 7) {
				listView.onRefreshComplete();
			}
		}
	};

	/**
	 * Posted with a delay by loadData. It hands off to handler, which runs on the thread that
	 * created the fragment.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(7);
		}
	};

	/**
	 * Adds one row beyond the entries for the footer description. With 3 entries getCount returns
	 * 4: positions 0 to 2 show entries and position 3 returns footView.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// The last position maps to the description text from resp rather than to an entity.
			return position < list.size() ? list.get(position) : resp
					.getDesc();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < list.size()) {
				ViewHolder holder = null;
				// footView carries no tag, so when it comes back as convertView a fresh item row
				// is inflated instead of reading a missing holder.
				if (convertView == null || convertView.getTag() == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.item_hot_fragment, parent, false);
					holder.portrait = (XCRoundImageView) convertView
							.findViewById(R.id.portrait);
					holder.contentTv = (TextView) convertView
							.findViewById(R.id.contentTv);
					holder.countTv = (TextView) convertView
							.findViewById(R.id.countTv);
					holder.cutline = convertView.findViewById(R.id.cutline);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				final HotSearchEntity entity = list.get(position);
				XUtilsImageLoader.getInstance(getActivity())
						.displayRoundImage(holder.portrait, entity.getPhoto());
				holder.contentTv.setText(entity.getName());
				holder.countTv.setText(entity.getCount());

				// Hides the divider under the final entry, for example position 2 of 3 entries,
				// because the footer follows it directly.
				if (position == list.size() - 1) {
					holder.cutline.setVisibility(View.INVISIBLE);
				} else {
					holder.cutline.setVisibility(View.VISIBLE);
				}

				// A new listener per bind captures this position's entity, so a recycled row opens
				// the search for the entry it now shows.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								DbSearchActivity.class);
						intent.putExtra("searchStr", entity.getName());
						startActivity(intent);
					}
				});
			} else {
				// Before any response arrives resp is null and the footer keeps its layout text.
				if (resp != null && resp.getDesc() != null
						&& descTv != null) {
					descTv.setText(resp.getDesc());
				}
				return footView;
			}
			return convertView;
		}
	}

	/**
	 * Caches the row's child views in its tag so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		XCRoundImageView portrait;
		TextView countTv;
		TextView contentTv;
		View cutline;
	}
}
