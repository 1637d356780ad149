/*
 * Shows a pageable list of entries related to the toy id passed in the Intent, fetched through
 * DbService.dbRelevant. onCreate injects views, reads toyId and wires the adapter and pull
 * listener, then requests the first page. Pull-down reruns that first request and replaces the
 * list field; pull-up sends the last entry's ownToyId as a cursor and appends the result. The list
 * field backs both MyAdapter and MyOnClick, which flips an entry's praise state locally and sends
 * a praise or deletePraise request. Tapping an avatar opens UcenterActivity with the userId, and
 * tapping a row opens OwnToyActivity with the ownToyId.
 */
package com.android.ukelili.putong.db;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.CollectionService;
import com.android.ukelili.putong.service.utils.DbService;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.android.ukelili.putong.util.ToastUtils;
import com.android.ukelili.putongdomain.module.db.RelevantEntity;
import com.android.ukelili.putongdomain.request.collection.OwnToyPraiseReq;
import com.android.ukelili.putongdomain.request.db.RelevantOwnToyReq;
import com.android.ukelili.putongdomain.response.db.RelevantOwnToyResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.XCRoundImageView;
import com.android.ukelili.view.drapgrid.Configure;
import com.android.ukelili.view.waterpullview.ScaleImageView;
import com.android.ukelili.view.waterpullview.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

//关联草场
public class DbRelevantActivity extends BaseActivity implements
		XListView.IXListViewListener {

	/**
	 * Holds the last parsed response and is overwritten on every successful load.
	 */
	private RelevantOwnToyResp resp;
	/**
	 * Starts empty, so getCount returns 0 before the first response; a refresh replaces it with
	 * the response's list, and load-more extends it in place.
	 */
	private List<RelevantEntity> list = new ArrayList<RelevantEntity>();
	@ViewInject(R.id.gridView)
	private XListView gridView;
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	private MyAdapter adapter;

	/**
	 * Gates loadMore: while false, a pull-up only closes the footer.
	 */
	private boolean canLoadMore = true;

	/**
	 * Read from the "toyId" extra and sent with every request; when it is null or empty, no
	 * request is made.
	 */
	private String toyId;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_db_relevant);
		// Must come after setContentView so the @ViewInject fields and the @OnClick handler bind
		// to the inflated layout; initView uses titleTv and gridView right after this.
		ViewUtils.inject(this);

		// Order matters: toyId must be set before initData builds the request, and the adapter
		// must exist before a response calls notifyDataSetChanged.
		initArgument();
		initView();
		initData();
	}

	private void initArgument() {
		toyId = getIntent().getStringExtra("toyId");
	}

	private void initView() {
		titleTv.setText("关联草场");

		adapter = new MyAdapter();
		gridView.setAdapter(adapter);
		// Enables the pull-up footer so that XListView calls onLoadMore.
		gridView.setPullLoadEnable(true);
		gridView.setXListViewListener(this);
	}

	private void initData() {
		// Without a toyId nothing is fetched; stopRefresh still ends the pull animation so the
		// header does not keep spinning.
		if (!TextUtils.isEmpty(toyId)) {
			RelevantOwnToyReq req = new RelevantOwnToyReq();
			req.setToyId(toyId);
			// This mode constant makes loadData replace the current list with the response list.
			loadData(DomainUtils.getParams(req), 0x000000e9);
		} else {
			gridView.stopRefresh();
		}
	}

	private void loadMore() {
		// Loading is disabled, or no entries exist yet to take a cursor from; either way the
		// footer is just closed.
		if (!canLoadMore) {
			gridView.stopLoadMore();
		} else if (list == null || list.size() == 0) {
			gridView.stopLoadMore();
		} else {
			Log.e("Huskar", "加载更多");

			RelevantOwnToyReq req = new RelevantOwnToyReq();
			req.setToyId(toyId);
			// The last shown entry's ownToyId is the paging cursor: with 20 entries loaded, entry
			// 19's id is sent and the reply is appended after it.
			req.setLastOwnToyId(list.get(list.size() - 1).getOwnToyId());
			// This second mode constant makes loadData append instead of replace.
			loadData(DomainUtils.getParams(req), 0x000000ea);
		}
	}

	/**
	 * Serves both refresh and load-more; mode decides how the parsed list merges into list, and
	 * both callbacks stop both animations because either kind of request may be running.
	 */
	private void loadData(RequestParams params, final int mode) {
		DbService.dbRelevant(params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("Db", "dbRelevant onSuccess:" + responseInfo.result);
				try {
					// JsonUtils.getData unwraps the body before fastjson maps it; a parse error
					// jumps to the catch and leaves the list and title unchanged.
					resp = JSON.parseObject(
							JsonUtils.getData(responseInfo.result),
							RelevantOwnToyResp.class);
					// A response without a list keeps the current entries, but the title count is
					// still refreshed.
					if (null != resp && null != resp.getList()) {
						if (mode == 0x000000e9) {// 刷新
							list = resp.getList();
						} else if (mode == 0x000000ea) {
							list.addAll(resp.getList());
						}
						adapter.notifyDataSetChanged();
					}

					refreshUI();
				} catch (Exception e) {

				}
				// Sits outside the try so the header and footer stop even when parsing throws.
				gridView.stopLoadMore();
				gridView.stopRefresh();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("Db", "dbRelevant onFailure:" + msg);
				gridView.stopLoadMore();
				gridView.stopRefresh();
			}
		});

	}

	private void refreshUI() {
		// Shows the number of loaded entries, e.g. "关联草场(20)" after one page of 20.
		titleTv.setText("关联草场(" + list.size() + ")");
	}

	@OnClick(R.id.backImageView)
	public void back(View v) {
		finish();
	}

	@Override
	public void onRefresh() {
		// A pull-down reloads from the first page and drops any appended pages.
		initData();

	}

	@Override
	public void onLoadMore() {
		loadMore();

	}

	/**
	 * Reads the activity's list field on each call, so a list reassigned in loadData is picked up
	 * by the following notifyDataSetChanged.
	 */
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
			// The position serves as the id, so ids change whenever the list is refreshed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final RelevantEntity entity = list.get(position);

			ViewHolder holder = null;
			// A holder is reused only when the recycled row carries one as its tag; otherwise a
			// new row is inflated and its views are looked up.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_db_relevent, parent, false);
				holder.photo = (ScaleImageView) convertView
						.findViewById(R.id.photo);
				holder.toyNameTv = (TextView) convertView
						.findViewById(R.id.toyNameTv);// 物品名称
				holder.nickName = (TextView) convertView
						.findViewById(R.id.nickName);// 玩者名称
				holder.toyDesTv = (TextView) convertView
						.findViewById(R.id.toyDesTv);// 描述
				holder.pictureNumTv = (TextView) convertView
						.findViewById(R.id.pictureNum);// 几张照片
				holder.praiseLayout = (LinearLayout) convertView
						.findViewById(R.id.priaseLayout);// 点赞按钮
				holder.praiseIcon = (TextView) convertView
						.findViewById(R.id.praiseIcon);// 点赞图标
				holder.praiseCountTv = (TextView) convertView
						.findViewById(R.id.praiseCountTv);// 点赞数量
				holder.portrait = (XCRoundImageView) convertView
						.findViewById(R.id.portrait);
			}
			holder.nickName.setText(entity.getUserName());
			holder.toyNameTv.setText(entity.getToyName());
			// The like count is displayed as text; MyOnClick later parses this text back into an
			// int.
			holder.praiseCountTv.setText(entity.getLikeCount());

			if (TextUtils.isEmpty(entity.getToyDesc())) {
				holder.toyDesTv.setVisibility(View.GONE);
			} else {
				holder.toyDesTv.setVisibility(View.VISIBLE);
				holder.toyDesTv.setText(entity.getToyDesc());
			}

			// The photo-count badge is hidden when the text is empty or is "1张", so it appears
			// only for entries with more than one photo.
			if (TextUtils.isEmpty(entity.getPhotoCount())
					|| "1张".equals(entity.getPhotoCount())) {
				holder.pictureNumTv.setVisibility(View.GONE);
			} else {
				holder.pictureNumTv.setVisibility(View.VISIBLE);
				holder.pictureNumTv.setText(entity.getPhotoCount());
			}

			// Only the exact string "yes" counts as praised; any other value shows the gray,
			// unpraised look.
			if ("yes".equals(entity.getPraiseState())) {
				holder.praiseCountTv.setTextColor(Color.parseColor("#ff4760"));
				holder.praiseIcon.setBackgroundResource(R.drawable.praise_on);
			} else {
				holder.praiseCountTv.setTextColor(getActivity().getResources()
						.getColorStateList(R.color.textGray));
				holder.praiseIcon.setBackgroundResource(R.drawable.praise_off);
			}

			// The cover is half the screen width, with its height taken from the width-to-height
			// ratio: a 1080 screen and ratio 1.5 give 540 by 360. A missing or non-numeric ratio
			// throws, and sizing is skipped.
			try {
				double scale = Double.parseDouble(entity.getFirstPhotoRatio()); // 该图片的宽高比
				int w = Configure.screenWidth / 2;
				int h = (int) (w / scale);
				holder.photo.setImageWidth(w);
				holder.photo.setImageHeight(h);
			} catch (Exception e) {

			}
			XUtilsImageLoader.getInstance(getActivity()).displayRoundImage(
					holder.portrait, entity.getHeadPhoto());

			XUtilsImageLoader.getInstance(getActivity()).display(holder.photo,
					entity.getFirstPhoto());

			// A new listener per bind captures this row's position and holder, so the toggle
			// changes the right entry and views.
			holder.praiseLayout.setOnClickListener(new MyOnClick(position,
					holder));

			holder.portrait.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							UcenterActivity.class);
					intent.putExtra("userId", entity.getUserId());
					startActivity(intent);
				}
			});

			// A click anywhere else on the row opens that entry's page by its ownToyId.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							OwnToyActivity.class);
					intent.putExtra("ownToyId", entity.getOwnToyId());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches the views found in a row when it is inflated.
	 */
	class ViewHolder {
		ScaleImageView photo;
		TextView toyNameTv;
		TextView nickName;
		TextView toyDesTv;
		TextView countTv;
		TextView pictureNumTv;
		LinearLayout praiseLayout;
		TextView praiseIcon;
		TextView praiseCountTv;
		TextView tagTv;
		XCRoundImageView portrait;

	}

	/**
	 * Toggles praise for one row: the entry's state, the icon, the count and the colour change at
	 * once, then the matching request is sent, and the UI does not wait for its result.
	 */
	public class MyOnClick implements View.OnClickListener {
		int position = 0;
		ViewHolder holder;

		public MyOnClick(int position, ViewHolder holder) {
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// The current count is read back from the shown text, e.g. "12" becomes 13 on praise
			// or 11 on un-praise.
			int count = Integer.parseInt(holder.praiseCountTv.getText()
					.toString());

			// The decision follows the list entry's state, not the icon, and the new state is
			// written back so a later rebind of the row shows it.
			if ("yes".equals((list.get(position).getPraiseState()))) {
				list.get(position).setPraiseState("no");
				holder.praiseIcon.setBackgroundResource(R.drawable.praise_off);
				holder.praiseCountTv.setText((count - 1) + "");
				holder.praiseCountTv.setTextColor(getActivity().getResources()
						.getColorStateList(R.color.textGray));
				deletePraise(list.get(position).getOwnToyId());
			} else {
				list.get(position).setPraiseState("yes");
				holder.praiseIcon.setBackgroundResource(R.drawable.praise_on);
				holder.praiseCountTv.setText((count + 1) + "");
				holder.praiseCountTv.setTextColor(getActivity().getResources()
						.getColorStateList(R.color.putongTheme));
				praise(list.get(position).getOwnToyId());
			}
		}

		private void praise(String id) {
			OwnToyPraiseReq req = new OwnToyPraiseReq();
			// The id is read from the list at this position rather than from the id argument; both
			// come from the same entry.
			req.setOwnToyId(list.get(position).getOwnToyId());
			CollectionService.praise(DomainUtils.getParams(req),
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("collectionService",
									"praise onSuccess:" + responseInfo.result);
							try {
								// Any exception thrown by the toast call is caught and ignored.
								ToastUtils.toast(getActivity());
							} catch (Exception e) {
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.i("collectionService", "praise onFailure:"
									+ msg);
						}
					});
		}

		private void deletePraise(String id) {
			OwnToyPraiseReq req = new OwnToyPraiseReq();
			// The local un-praise has already been shown, so the callbacks only log the outcome.
			req.setOwnToyId(list.get(position).getOwnToyId());
			CollectionService.deletePraise(DomainUtils.getParams(req),
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("collectionService",
									"deletePraise onSuccess:"
											+ responseInfo.result);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.i("collectionService", "deletePraise onFailure:"
									+ msg);
						}
					});
		}
	}
}
