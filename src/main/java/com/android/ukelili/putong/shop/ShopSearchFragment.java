/*
 * Runs a paged product search for the text given to setSearchStr and shows the results in a grid
 * with pull-to-refresh, loading more on scroll, a price sort toggle and two filter panels
 * (classification and origin) that share one selection grid. Every reload goes through initDate,
 * which resets the page cursor and list state and then calls loadData with parameters from
 * buildReq. buildReq reads searchStr, nextPage, the sort tag on priceOrderTv and the selected
 * filter entries. Each successful response supplies the next page cursor and replaces both filter
 * lists, so the filters offered follow the latest search. currentListState and requestSeq together
 * make sure only the latest request's response is applied.
 */
package com.android.ukelili.putong.shop;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ukelili.adapter.ShopSearchAdapter;
import com.android.ukelili.adapter.ShopSelectionAdapter;
import com.android.ukelili.putong.ConstantPool;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.ShopService;
import com.android.ukelili.putongdomain.module.sale.ShopSearchEntity;
import com.android.ukelili.putongdomain.module.sale.ShopSearchSwitchEntity;
import com.android.ukelili.putongdomain.request.shop.SaleSearchReq;
import com.android.ukelili.putongdomain.response.shop.YZShopSearchResp;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ShopSearchFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ConstantPool {

	private View rootView;
	@ViewInject(value = R.id.goodsNum)
	private TextView goodsNum;
	@ViewInject(value = R.id.priceOrderTv)
	private TextView priceOrderTv;

	@ViewInject(value = R.id.priceOrderLayout)
	private LinearLayout priceOrderLayout;

	@ViewInject(value = R.id.refreshLayout)
	private SwipeRefreshLayout refreshLayout;
	@ViewInject(value = R.id.gridView)
	private GridView gridView;

	@ViewInject(value = R.id.selectionGrid)
	private GridView selectionGrid;

	@ViewInject(value = R.id.selectionLayout)
	private LinearLayout selectionLayout;

	@ViewInject(value = R.id.noContextLayout)
	private LinearLayout noContextLayout;

	@ViewInject(value = R.id.noContextTv)
	private TextView noCountextTv;
	@ViewInject(value = R.id.mask)
	private View mask;
	@ViewInject(value = R.id.choiceLayout)
	private LinearLayout choiceLayout;
	@ViewInject(value = R.id.choiseNum)
	private TextView choiseNum;
	@ViewInject(value = R.id.searchLayout)
	private LinearLayout searchLayout;
	@ViewInject(value = R.id.typeName)
	private TextView typeName;

	/**
	 * Never reassigned: responses clear it and append to it in place, then notify the grid adapter
	 * built over it.
	 */
	private ArrayList<ShopSearchEntity> dataList = new ArrayList<>();
	/**
	 * Replaced by each successful response; buildReq sends the ids of its entries flagged "yes".
	 */
	private ArrayList<ShopSearchSwitchEntity> classificationList = new ArrayList<>();
	private ArrayList<ShopSearchSwitchEntity> originList = new ArrayList<>();
	private ShopSearchAdapter adapter;
	private ShopSelectionAdapter selectionAdapter;
	/**
	 * The panel last opened, SELECTION_CLASSIFICATION or SELECTION_ORGIN; it stays set after the
	 * panel closes and is null until one is opened.
	 */
	private String currentSelection = null;
	// 列表状态: 237 空闲, 238 首次加载中, 236 加载下一页中, 239 已无更多
	private int currentListState = NORMAL;
	/**
	 * Page cursor for the next request: "0" for a fresh search, then whatever the server returns
	 * as its next page.
	 */
	private String nextPage = "0";
	// Number of the latest request; a response to an older one is ignored.
	private int requestSeq = 0;
	public static final String PRICE_DEFAULT = "default";
	public static final String PRICE_UP = "up";
	public static final String PRICE_DOWN = "down";
	private boolean iskeyBoardActive = true;
	public static final String SELECTION_CLASSIFICATION = "分类";
	public static final String SELECTION_ORGIN = "作品";

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_shop_search, null);
		ViewUtils.inject(this, rootView);
		initView();
		initDate();

		return rootView;
	}

	private void initView() {
		adapter = new ShopSearchAdapter(dataList, getContext());
		gridView.setAdapter(adapter);
		// The sort state lives in this view's tag, which buildReq and priceOrder both read, so it
		// must be set before initDate sends the first request.
		priceOrderTv.setTag(PRICE_DEFAULT);
		selectionAdapter = new ShopSelectionAdapter(getContext(), classificationList);
		selectionGrid.setAdapter(selectionAdapter);
		selectionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ShopSearchSwitchEntity entity = (ShopSearchSwitchEntity) selectionAdapter.getItem(position);

				// Only "yes" and "no" are toggled; any other flag value is left as it is.
				if (entity.getTypeSelected().equals("yes")) {
					entity.setTypeSelected("no");
				} else if (entity.getTypeSelected().equals("no")) {
					entity.setTypeSelected("yes");
				}

				// Counts over the adapter's current list, so the header shows the open panel's
				// selections.
				initNumTv();

				selectionAdapter.notifyDataSetChanged();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ShopSearchEntity item = (ShopSearchEntity) adapter.getItem(position);
				String url = item.getUrl();

				// Items starting with "taobao" go to whichever app handles that URI; "youzan"
				// items have that six-character prefix stripped and the rest opened in
				// YZBrowserActivity; any other url does nothing.
				if (url.startsWith("taobao")) {
					startUri(url);
				} else if (url.startsWith("youzan")) {
					Intent intent = new Intent(getContext(), YZBrowserActivity.class);
					intent.putExtra("url", url.substring(6, url.length()));
					startActivity(intent);
				}
			}
		});
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				if (adapter == null)
					return;
				// Paging starts only once at least one full page of 30 items is shown.
				if (adapter.getCount() < 30)
					return;
				// Fires when the last visible position is within three of the end: with 30 items,
				// first 20 and 8 visible gives 28 > 27, so the next page loads. The NORMAL check
				// stops it from firing again while a load runs or after NOMORE is set.
				if ((firstVisibleItem + visibleItemCount) > (totalItemCount - 3)) {
					if (currentListState == NORMAL) {
						loadMoreData();
					}
				}
			}
		});
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.putongTheme);
	}

	private void startUri(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
	}

	private void initNumTv() {
		int count = 0;

		for (int i = 0; i < selectionAdapter.getCount(); i++) {
			ShopSearchSwitchEntity target = (ShopSearchSwitchEntity) selectionAdapter.getItem(i);

			if (target.getTypeSelected().equals("yes")) {
				count++;
			}
		}

		choiseNum.setText("已选中" + count + "个");
	}

	/**
	 * Starts a fresh search from page 0. Setting NORMAL here lets the new request through even
	 * while an older one is in flight; the older response is then dropped by its sequence number.
	 */
	private void initDate() {
		nextPage = "0";
		currentListState = NORMAL;
		RequestParams param = buildReq();
		// Scrolls back to the top so the new first page is what the user sees.
		gridView.setSelection(0);
		loadData(param, MODE_REFRESH);
	}

	private void loadMoreData() {
		RequestParams params = buildReq();
		loadData(params, MODE_LOADMORE);
	}

	private String searchStr;

	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}

	private RequestParams buildReq() {
		SaleSearchReq req = new SaleSearchReq();
		req.setSearchStr(searchStr);
		req.setPage(nextPage);
		String priceOrder = (String) priceOrderTv.getTag();

		// A sort is sent only when the user chose up or down.
		if (!priceOrder.equals(PRICE_DEFAULT)) {
			req.setPriceSort(priceOrder);
		}

		RequestParams param = DomainUtils.getParams(req);
		int count = 0;

		// Indices count selected entries only, not list positions: if entries 0 and 2 of three are
		// selected, they go out as classification[0] and classification[1].
		for (int i = 0; i < classificationList.size(); i++) {
			ShopSearchSwitchEntity entity = classificationList.get(i);

			if (entity.getTypeSelected().equals("yes")) {
				param.addBodyParameter("classification[" + count + "]", entity.getTypeId());
				count++;
			}
		}

		// Reset so origins are numbered from 0 on their own.
		count = 0;

		for (int i = 0; i < originList.size(); i++) {
			ShopSearchSwitchEntity entity = originList.get(i);

			if (entity.getTypeSelected().equals("yes")) {
				param.addBodyParameter("origins[" + count + "]", entity.getTypeId());
				count++;
			}
		}

		return param;
	}

	public void search() {
		// priceOrderTv is null until onCreateView has injected the views; before that this does
		// nothing, and onCreateView's own initDate runs the search with the stored text.
		if (priceOrderTv != null) {
			initDate();
		}
	}

	// mode: 233 首次加载, 234 加载下一页
	private void loadData(final RequestParams params, final int mode) {
		// Identifies this request to the callbacks below.
		final int seq;
		// The state check and change happen together, so scrolling starts one page at a time; a
		// reload (initDate) supersedes a request in flight. Empty search text never sends a request.
		synchronized (this) {
			if (TextUtils.isEmpty(searchStr)) {
				return;
			}

			if (currentListState != NORMAL) {
				return;
			}

			if (mode == MODE_REFRESH) {
				currentListState = REFRESHING;
			} else {
				currentListState = LOADINGMORE;
			}
			seq = ++requestSeq;
		}

		ShopService.yxShopSearch(params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A response to any request but the latest is dropped without touching state, for
				// example request 1 arriving after a pull-to-refresh started request 2.
				if (seq != requestSeq) {
					return;
				}
				Log.i("Huskar", "yxShopSearch onSuccess:" + responseInfo.result);
				choiceLayout.setVisibility(View.VISIBLE);

				try {
					YZShopSearchResp resp = JsonUtils.getDataObj(responseInfo.result, YZShopSearchResp.class);

					// A refresh replaces the list; a load-more appends to it.
					if (mode == MODE_REFRESH) {
						dataList.clear();
					}

					nextPage = resp.getNextPage();

					// Fewer than 30 items marks the last page, and NOMORE then stops paging on
					// scroll until the next initDate.
					if (resp.getList().size() < 30) {
						Log.i("Huskar", "不能加载更多");
						currentListState = NOMORE;
					}

					dataList.addAll(resp.getList());

					// Shows the empty state only when the whole list is empty, so a short
					// load-more page never hides items already loaded.
					if (dataList.size() == 0) {
						refreshLayout.setVisibility(View.GONE);
						noContextLayout.setVisibility(View.VISIBLE);
						noCountextTv.setText("没有任何商品");
					} else {
						refreshLayout.setVisibility(View.VISIBLE);
						noContextLayout.setVisibility(View.GONE);
					}

					adapter.notifyDataSetChanged();
					goodsNum.setText(resp.getCount());
					// The casts need ArrayList instances; a failure here or in parsing lands in
					// the catch block, which leaves the rest of this update undone.
					classificationList = (ArrayList<ShopSearchSwitchEntity>) resp.getClassificationList();
					originList = (ArrayList<ShopSearchSwitchEntity>) resp.getOriginList();
				} catch (Exception e) {
					Log.e("Huskar", "yxShopSearch parse error", e);
					adapter.notifyDataSetChanged();
					return;
				} finally {
					// Runs after success and after the parse-error return alike: the state goes
					// back to NORMAL unless this was the last page, and the refresh spinner stops.
					if (currentListState != NOMORE) {
						currentListState = NORMAL;
					}

					refreshLayout.setRefreshing(false);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (seq != requestSeq) {
					return;
				}
				Log.e("Huskar", "yxShopSearch onFailure:" + msg);
				refreshLayout.setRefreshing(false);
				// dataList and nextPage stay unchanged, so scrolling can request the same page
				// again.
				currentListState = NORMAL;
			}
		});
	}

	/**
	 * 遮罩
	 *
	 * @param view
	 */
	@OnClick(value = R.id.mask)
	public void mask(View view) {
		// Closes the filter panel without reloading; toggled selections stay on the entries and
		// are sent with the next request.
		gridView.setEnabled(true);
		selectionLayout.setVisibility(View.GONE);
		mask.setVisibility(View.GONE);
	}

	/**
	 * 价格排序
	 *
	 * @param view
	 */
	@OnClick(R.id.priceOrderLayout)
	public void priceOrder(View view) {

		MobclickAgent.onEvent(getActivity(), "shopSearch_price");

		// Sorting does nothing while there are no results.
		if (dataList == null || dataList.size() == 0) {
			return;
		}

		if (selectionLayout.getVisibility() == View.VISIBLE) {

			//放弃已经展开的选项卡
			mask(null);
		}

		Drawable drawable;
		Resources resources = getResources();
		String state = (String) priceOrderTv.getTag();

		// The tag is compared by reference, so it must only ever hold one of the three constants.
		// The cycle is default, then up, then down, then back to default, each with its own icon.
		if (state == PRICE_DEFAULT) {
			drawable = resources.getDrawable(R.drawable.price_order_up);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			priceOrderTv.setCompoundDrawables(null, null, drawable, null);
			priceOrderTv.setTag(PRICE_UP);
		} else if (state == PRICE_UP) {
			drawable = resources.getDrawable(R.drawable.price_order_down);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			priceOrderTv.setCompoundDrawables(null, null, drawable, null);
			priceOrderTv.setTag(PRICE_DOWN);
		} else if (state == PRICE_DOWN) {
			drawable = resources.getDrawable(R.drawable.shop_price_off);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			priceOrderTv.setCompoundDrawables(null, null, drawable, null);
			priceOrderTv.setTag(PRICE_DEFAULT);
		}

		// Reloads from page 0 under the new sort.
		initDate();
	}

	/**
	 * 分类选择
	 *
	 * @param view
	 */
	@OnClick(R.id.classificationLayout)
	public void classification(View view) {

		MobclickAgent.onEvent(getActivity(), "shopSearch_classification");

		// Before the first response has supplied classifications, the tab does nothing.
		if (classificationList == null || classificationList.size() == 0) {
			return;
		}

		// Tapping the open tab again closes it; otherwise the shared selection grid is pointed at
		// the classification list and the panel opens.
		if (selectionLayout.getVisibility() == View.VISIBLE && SELECTION_CLASSIFICATION.equals(currentSelection)) {

			//放弃已经展开的选项卡
			mask(null);
		} else {
			selectionAdapter.setList(classificationList);
			selectionAdapter.notifyDataSetChanged();
			mask.setVisibility(View.VISIBLE);
			selectionLayout.setVisibility(View.VISIBLE);
			currentSelection = SELECTION_CLASSIFICATION;
			initNumTv();
			typeName.setText(SELECTION_CLASSIFICATION);
		}
	}

	/**
	 * 作品选择
	 *
	 * @param view
	 */
	@OnClick(R.id.originLayout)
	public void order(View view) {

		MobclickAgent.onEvent(getActivity(), "shopSearch_order");

		if (originList == null || originList.size() == 0) {
			return;
		}

		// Same toggle as the classification tab, with the origin list in the shared grid.
		if (selectionLayout.getVisibility() == View.VISIBLE && SELECTION_ORGIN.equals(currentSelection)) {

			//放弃已经展开的选项卡
			mask(null);
		} else {
			selectionAdapter.setList(originList);
			selectionAdapter.notifyDataSetChanged();
			mask.setVisibility(View.VISIBLE);
			selectionLayout.setVisibility(View.VISIBLE);
			currentSelection = SELECTION_ORGIN;
			initNumTv();
			typeName.setText(SELECTION_ORGIN);
		}
	}

	/**
	 * 用来拦截点击效果
	 *
	 * @param view
	 */
	@OnClick(R.id.selectionLayout)
	public void selectionLayout(View view) {

	}

	/**
	 * 重置当前选择
	 *
	 * @param view
	 */
	@OnClick(R.id.resetSelection)
	public void resetSelection(View view) {
		// Clears only the panel last opened and does not reload; the cleared flags take effect on
		// selectionEntry or any later reload.
		if (currentSelection.equals(SELECTION_ORGIN)) {
			for (int i = 0; i < originList.size(); i++) {
				originList.get(i).setTypeSelected("no");
			}
		} else if (currentSelection.equals(SELECTION_CLASSIFICATION)) {
			for (int i = 0; i < classificationList.size(); i++) {
				classificationList.get(i).setTypeSelected("no");
			}
		}

		selectionAdapter.notifyDataSetChanged();
	}

	/**
	 * 保存选择并返回主界面
	 *
	 * @param view
	 */
	@OnClick(R.id.selectionEntry)
	public void selectionEntry(View view) {
		// callOnClick runs the click handler registered for the mask, which is mask(), so the
		// panel closes before the reload.
		mask.callOnClick();
		initDate();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			iskeyBoardActive = true;
		}
	};

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(1);
		}
	};

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts the search from page 0.
		initDate();
	}
}
