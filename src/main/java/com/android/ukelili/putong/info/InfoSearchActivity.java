/*
 * Searches info entries by typed text and an optional factory filter, and shows them in a
 * pull-to-refresh list that pages on pull-up and opens InfoDetailActivity on tap. initData fetches
 * the first page, replacing both the result list and the factory list, while loadMore appends the
 * next page using the last row's toy id as a cursor. Each request path ends by posting runnable
 * after 500 ms, which messages handler to close the refresh indicator. The factory popup lists
 * spinnerData from the latest initData, and picking an entry reruns initData with that filter.
 */
package com.android.ukelili.putong.info;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.TagService;
import com.android.ukelili.putongdomain.module.FactoryEntity;
import com.android.ukelili.putongdomain.module.SearchInfoEntity;
import com.android.ukelili.putongdomain.request.tag.SearchInfoReq;
import com.android.ukelili.putongdomain.response.tag.SearchInformationListResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.drapgrid.Configure;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class InfoSearchActivity extends BaseActivity {

	@ViewInject(R.id.searchEdit)
	private EditText searchEdit;
	@ViewInject(R.id.searchBtn)
	private TextView searchBtn;
	@ViewInject(R.id.infoListView)
	private PullToRefreshListView listView;
	@ViewInject(R.id.factoryLayout)
	private LinearLayout factoryLayout;
	@ViewInject(R.id.factoryTv)
	private TextView factoryTv;

	/**
	 * Factory rows from the latest successful initData response; empty until then, so the popup
	 * shows no rows before the first search.
	 */
	private List<FactoryEntity> spinnerData = new ArrayList<FactoryEntity>();
	/**
	 * The shown rows: initData swaps in a new list and hands it to the adapter, loadMore appends
	 * to it in place, and its last element supplies the paging cursor.
	 */
	private List<SearchInfoEntity> infoList = new ArrayList<SearchInfoEntity>();

	private MyAdapter adapter;

	private PopupWindow popupWindow;

	/**
	 * The selected factory label; while it equals its initial value no factory filter is sent with
	 * requests.
	 */
	private String searchFactory = "全部厂家";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_info_search);
		ViewUtils.inject(this);
		// No request is made here, so the list stays empty until a search click, a pull-down or a
		// factory pick.
		initView();
	}

	private void initView() {
		// adapter && pull-listView
		adapter = new MyAdapter(infoList);
		// Looks up the same view ViewUtils.inject already assigned from R.id.infoListView.
		listView = (PullToRefreshListView) findViewById(R.id.infoListView);
		listView.setAdapter(adapter);
		// BOTH enables pull-down, which reloads the first page, and pull-up, which fetches the
		// next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}

		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(InfoSearchActivity.this,
						InfoDetailActivity.class);
				// id is what MyAdapter.getItemId returned, the row's position in the adapter's
				// list, so it indexes infoList, the list the adapter shows.
				intent.putExtra("infoId", infoList.get((int) id)
						.getInformationId());
				startActivity(intent);
			}
		});
	}

	private void initData() {
		// 获取信息列表
		SearchInfoReq req = new SearchInfoReq();
		// The text is sent as typed, including when it is empty; no lastToyId is set, so this asks
		// for the first page.
		req.setSearchStr(searchEdit.getText().toString());
		if (!"全部厂家".equals(searchFactory)) {
			req.setSearchFactory(searchFactory);
		}
		TagService.searchInfoList(DomainUtils.getParams(req),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("tags", "searchInfoList onSuccess"
								+ responseInfo.result);
						try {
							// Replaces the list reference rather than clearing it; the response is
							// parsed a second time below to read the factories.
							infoList = JsonUtils.getDataObj(responseInfo.result,
									SearchInformationListResp.class).getList();
							spinnerData = JsonUtils
									.getDataObj(responseInfo.result,
											SearchInformationListResp.class)
									.getFactorys();
							// The adapter holds its own reference, so it must be given the new
							// list or it would keep showing the old one and miss later appends
							// from loadMore.
							adapter.setShowList(infoList);
						} catch (Exception e) {
							// On any parse failure the results are cleared, while spinnerData
							// keeps its previous value if the failure came before its assignment.
							infoList = new ArrayList<SearchInfoEntity>();
							adapter.setShowList(infoList);
						}
						if (adapter != null && listView != null) {
							adapter.notifyDataSetChanged();
						}
						// Toasts only when search text is present and fewer than 10 rows came
						// back, e.g. 7 rows shows it, 10 rows does not.
						if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
							if (InfoSearchActivity.this != null
									&& infoList.size() < 10) {
								Toast.makeText(InfoSearchActivity.this,
										"没有更多内容啦 ヽ(•̀ω•́ )ゝ ",
										Toast.LENGTH_SHORT).show();
							}
						}
						// Runs on success and on failure alike, so the refresh indicator always
						// closes half a second after the response.
						handler.postDelayed(runnable, 500);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("tags", "searchInfoList onFailure" + msg);
						handler.postDelayed(runnable, 500);
					}
				});
	}

	/**
	 * Closes the pull-to-refresh indicator when it receives the message code that runnable sends;
	 * other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 7) {
				listView.onRefreshComplete();
			}
		}
	};

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(7);
		}
	};

	@OnClick(R.id.factoryLayout)
	public void factoryOnClick(View v) {
		View popView = LayoutInflater.from(this).inflate(
				R.layout.pop_search_info, null);
		// Full width and 200 density-scaled units tall, e.g. 400 px at screenDensity 2.
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (200 * Configure.screenDensity), true);
		ListView factoryListView = (ListView) popView
				.findViewById(R.id.factoryListView);
		factoryListView.setAdapter(new MySpinnerAdapter(spinnerData));
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 要点击PopupWindow以外区域消失就必须要加这一行了
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// b: 测量View的长宽
		popView.measure(0, 0);
		int popupWidth = popView.getMeasuredWidth();
		popView.getMeasuredHeight();
		// With the anchor at x 40, a width of 300 and a popup width of 200, x is 40 + 150 - 100 =
		// 90; y is the anchor top plus 35 scaled units.
		int[] location = new int[2];
		factoryLayout.getLocationOnScreen(location);
		// c: 让popupWindow显示在anchorView的正中间：
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
				location[0] + v.getWidth() / 2 - popupWidth / 2, (int) (location[1]
						+ 35 * Configure.screenDensity));
		factoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow.dismiss();
				// The position indexes the adapter's rows directly, because this plain ListView has
				// no header rows.
				searchFactory = ((FactoryEntity) parent.getItemAtPosition(position)).getFactory();
				// The label and searchFactory now hold the chosen name, so both this reload and
				// later loadMore calls send it as the filter.
				factoryTv.setText(searchFactory);
				initData();
			}
		});
	}

	private void loadMore() {
		// With no rows there is no last toy id to page from, so only the refresh indicator is
		// closed.
		if (infoList.size() == 0) {
			handler.postDelayed(runnable, 500);
		} else {
			// 获取信息列表
			SearchInfoReq req = new SearchInfoReq();
			req.setSearchStr(searchEdit.getText().toString());
			if (!"全部厂家".equals(searchFactory)) {
				req.setSearchFactory(searchFactory);
			}
			// The cursor is the last row's toy id; text and filter are read again from the current
			// screen state.
			req.setLastToyId(infoList.get(infoList.size() - 1).getToyId());
			TagService.searchInfoList(DomainUtils.getParams(req), new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("tags", "searchInfoList onSuccess"
							+ responseInfo.result);
					try {
						List<SearchInfoEntity> newList = JsonUtils.getDataObj(
								responseInfo.result,
								SearchInformationListResp.class).getList();
						// Appends to the same list object the adapter holds, so
						// notifyDataSetChanged below shows the new rows.
						infoList.addAll(newList);
						Log.i("kazmodon","------------>size = "+infoList.size());
						Log.i("tags", "onSuccess   infoList.size()"+ infoList.size());
						// Unlike initData, this toast depends only on the page size, whether or
						// not search text is present.
						if (InfoSearchActivity.this != null
								&& newList.size() < 10) {
							Toast.makeText(
									InfoSearchActivity.this,
									"没有更多内容啦 ヽ(•̀ω•́ )ゝ ",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						// On a parse failure the existing rows stay unchanged.
						Log.i("tags", "searchInfoList parse failed " + e);
					}
					if (adapter != null && listView != null) {
						adapter.notifyDataSetChanged();
					}
					handler.postDelayed(runnable, 500);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.i("tags", "searchInfoList onFailure" + msg);
					handler.postDelayed(runnable, 500);
				}
			});
		}
	}

	@OnClick(R.id.back)
	public void back(View v) {
		finish();
	}

	@OnClick(R.id.searchBtn)
	public void search(View v) {
		initData();
	}

	// ---------------------------------------------ListView
	// Item------------------------
	class MyAdapter extends BaseAdapter {

		/**
		 * Replaced by the constructor's argument, so after initView it is the same object as
		 * infoList until setShowList swaps it.
		 */
		List<SearchInfoEntity> showList = new ArrayList<SearchInfoEntity>();

		public MyAdapter(List<SearchInfoEntity> showList) {
			this.showList = showList;
		}

		public List<SearchInfoEntity> getShowList() {
			return showList;
		}

		public void setShowList(List<SearchInfoEntity> showList) {
			this.showList = showList;
		}

		@Override
		public int getCount() {
			return showList.size();
		}

		@Override
		public Object getItem(int position) {
			return showList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
			// only when convertView is null.
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(InfoSearchActivity.this)
						.inflate(R.layout.item_tags_info, parent, false);
				holder.photoIv = (ImageView) convertView
						.findViewById(R.id.photoIv);
				holder.toyNameTv = (TextView) convertView
						.findViewById(R.id.toyNameTv);
				holder.editTimeTv = (TextView) convertView
						.findViewById(R.id.editTimeTv);
				holder.toyPriceTv = (TextView) convertView
						.findViewById(R.id.toyPriceTv);
				holder.toyFactoryTv = (TextView) convertView
						.findViewById(R.id.toyFactoryTv);
				holder.detailTv = (TextView) convertView
						.findViewById(R.id.detailTv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SearchInfoEntity resp = showList.get(position);
			// The photo is requested on every bind, so a recycled row gets the image for its
			// current position.
			XUtilsImageLoader.getInstance(InfoSearchActivity.this).display(
					holder.photoIv, resp.getPhoto());
			holder.toyNameTv.setText(resp.getToyName());
			holder.toyPriceTv.setText(resp.getPrice());
			holder.editTimeTv.setText(resp.getReleaseDate());
			holder.toyFactoryTv.setText(resp.getToyCompany());
			return convertView;
		}
	}

	/**
	 * Supplies the factory popup's rows, each showing a factory name and its count.
	 */
	class MySpinnerAdapter extends BaseAdapter {

		List<FactoryEntity> showData = new ArrayList<FactoryEntity>();;

		public MySpinnerAdapter(List<FactoryEntity> showData) {
			this.showData = showData;
		}

		public List<FactoryEntity> getShowData() {
			return showData;
		}

		public void setShowData(List<FactoryEntity> showData) {
			this.showData = showData;
		}

		/**
		 * Rows are counted and read from showData, the list given to this adapter.
		 */
		@Override
		public int getCount() {
			// Logs the activity's spinnerData size, while the rows come from showData.
			Log.i("Huskar", "spinnerData.size() = " + spinnerData.size());
			return showData.size();
		}

		@Override
		public Object getItem(int position) {
			return showData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i("Huskar", "getView " + position);
			// A new row is inflated on every call without reusing convertView, which is what the
			// SuppressLint annotation covers.
			View view = LayoutInflater.from(InfoSearchActivity.this).inflate(
					R.layout.item_search_spinner, parent, false);
			TextView tv = (TextView) view.findViewById(R.id.textView);
			TextView countTv = (TextView) view.findViewById(R.id.countTv);
			tv.setText(showData.get(position).getFactory());
			countTv.setText(showData.get(position).getNum());
			return view;
		}
	}

	/**
	 * Caches one result row's child views so recycled rows skip repeated findViewById lookups.
	 */
	class ViewHolder {
		ImageView photoIv;
		TextView toyNameTv;
		TextView toyPriceTv;
		TextView editTimeTv;
		TextView toyFactoryTv;
		TextView detailTv; // 详情
	}
}
