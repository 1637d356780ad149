/*
 * Shows a user's contribution history as a pull-to-refresh list, with notice rows first and
 * history records after them. onCreate injects the views, sets up the list, and starts the first
 * load. Loads go through loadData, which calls DbService.dbHistory and either replaces or appends
 * to the shared list and noticeList fields. MyAdapter reads those same fields to build rows.
 * Pulling down reloads from the start; pulling up pages on from the last loaded record.
 */
package com.android.ukelili.putong.db;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.info.SubjectDetailActivity;
import com.android.ukelili.putong.service.utils.DbService;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putongdomain.module.db.HistoryEntity;
import com.android.ukelili.putongdomain.module.db.NoticeEntity;
import com.android.ukelili.putongdomain.request.db.HistoryReq;
import com.android.ukelili.putongdomain.response.db.HistoryResp;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DbHistoryActivity extends BaseActivity {

	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;

	/**
	 * Records kept in server order; loadMore uses the last element's record id as the paging
	 * cursor.
	 */
	private List<HistoryEntity> list = new ArrayList<HistoryEntity>();
	/**
	 * Notices occupy the first adapter positions, ahead of every record.
	 */
	private List<NoticeEntity> noticeList = new ArrayList<NoticeEntity>();

	private MyAdapter adapter;
	private HistoryResp resp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_db_history);
		ViewUtils.inject(this);
		initView();
		initData();
		MobclickAgent.onEvent(getActivity(), "dbHistory");
	}

	private void initView() {
		titleTv.setText("贡献记录");
		adapter = new MyAdapter();
		// Mode.BOTH turns on both gestures: pull-down reloads and pull-up loads more.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData();
				// The indicator is closed 500 ms later whether or not the request has returned, so
				// it also closes when loadMore returns early.
				handler.postDelayed(runnable, 500);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
				handler.postDelayed(runnable, 500);
			}

		});
	}

	/**
	 * handleMessage ignores the message contents and only ends the refresh state. It runs on the
	 * thread that created the handler, which is the activity's main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			listview.onRefreshComplete();
		}
	};

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(7);
		}
	};

	private void initData() {
		// 0xE9 is 233, the value loadData treats as a full replace.
		final int RECORD_DB_HISTORY_INIT = 0xE9;
		HistoryReq req = new HistoryReq();
		RequestParams params = DomainUtils.getParams(req);
		loadData(params, RECORD_DB_HISTORY_INIT);
	}

	/**
	 * load picks the merge rule: 233 replaces both lists, 234 appends records. Any other value
	 * parses the response but changes nothing.
	 */
	private void loadData(RequestParams params, final int load) {
		DbService.dbHistory(params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("Db", "dbHistory onSuccess:" + responseInfo.result);
				try {
					// Any exception from parsing or from the list update is caught and dropped, so
					// the lists keep their previous contents and refreshUI is skipped.
					resp = JSON.parseObject(JsonUtils.getData(responseInfo.result), HistoryResp.class);
					if (resp != null && resp.getList() != null) {
						if (load == 233) {
							// A fresh load swaps in new list objects. Appends later add to this
							// list, and notices are replaced only here.
							list = resp.getList();
							noticeList = resp.getNoticeList();
						} else if (load == 234) {
							list.addAll(resp.getList());
						}
					}
					// This runs even when resp or its list is null, which just redraws unchanged
					// data.
					refreshUI();
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the data stays as it was; the failure is only logged.
				Log.i("Db", "dbHistory onFailure:" + msg);
			}
		});
	}

	private void refreshUI() {
		adapter.notifyDataSetChanged();
	}

	private void loadMore() {
		// 0xEA is 234, the append branch in loadData.
		final int RECORD_DB_HISTORY_LOAD = 0xEA;
		// Paging needs the last loaded record
		if (list.isEmpty()) {
			return;
		}
		HistoryReq req = new HistoryReq();
		// The request resumes after the last record shown, so pages follow on in order.
		req.setLastRecordId(list.get(list.size() - 1).getRecordId());
		RequestParams params = DomainUtils.getParams(req);
		loadData(params, RECORD_DB_HISTORY_LOAD);
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// For example, 2 notices and 10 records give 12 rows.
			return list.size() + noticeList.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions below noticeList.size() are notices. Later positions are shifted down into
			// list; with 2 notices, position 2 maps to list.get(0).
			return position < noticeList.size() ? noticeList.get(position) : list.get(position - noticeList.size());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			// Each call inflates a new row rather than reusing convertView. The row type follows
			// the same split as getItem.
			if (position < noticeList.size()) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.item_db_history_notice, parent, false);
				TextView context = (TextView) view.findViewById(R.id.context);
				context.setText(noticeList.get(position).getContext());
				context.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), SubjectDetailActivity.class);
						// The notice is looked up again at click time, so it reflects noticeList
						// as it is then.
						intent.putExtra("albumId", noticeList.get(position).getAlbumId());
						startActivity(intent);
					}
				});

			} else {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.item_db_history, parent, false);
				XCRoundImageView portrait = (XCRoundImageView) view.findViewById(R.id.portrait);
				TextView title = (TextView) view.findViewById(R.id.title);
				TextView context = (TextView) view.findViewById(R.id.context);
				TextView time = (TextView) view.findViewById(R.id.time);
				ImageView photo = (ImageView) view.findViewById(R.id.photo);
				// The final entity lets the click listeners keep the record this row was bound to.
				final HistoryEntity entity = list.get(position - noticeList.size());
				title.setText(entity.getUserName());
				context.setText(entity.getContext());
				time.setText(entity.getCreateTime());
				XUtilsImageLoader.getInstance(getActivity()).displayRoundImage(portrait, entity.getHeadPhoto());
				XUtilsImageLoader.getInstance(getActivity()).display(photo, entity.getFirstPhoto());
				// Tapping the row opens DbDetailActivity for the record's toyId.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), DbDetailActivity.class);
						intent.putExtra("toyId", entity.getToyId());
						startActivity(intent);
					}
				});
				// The portrait has its own listener, so tapping it opens the user's page instead
				// of the row's detail screen.
				portrait.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), UcenterActivity.class);
						intent.putExtra("userId", entity.getUserId());
						startActivity(intent);
					}
				});
			}
			return view;
		}
	}

	@OnClick(R.id.back)
	public void back(View v) {
		finish();
	}
}
