/*
 * Shows one album category: a header with its name and description above a pull-to-refresh list of
 * its albums. initData loads the first page on open and on pull-down, and loadMore appends a page
 * on pull-up, both through InfoService.albumTypeDetailList with the category id from the launching
 * Intent. Each successful load updates the shared data list and calls refresh. refresh moves the
 * cursor nowAlbumId, redraws the adapter and ends the spinner 800 ms later through handler; a
 * failure ends it without that delay. Tapping a row opens SubjectDetailActivity.
 */
package com.android.ukelili.putong.info;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.InfoService;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putongdomain.module.AlbumTypeListEntity;
import com.android.ukelili.putongdomain.request.info.AlbumTypeDetailListReq;
import com.android.ukelili.putongdomain.response.info.AlbumTypeDetailLoadMoreResp;
import com.android.ukelili.putongdomain.response.info.AlbumTypeDetailResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SubjectTypeActivity extends BaseActivity {
	@ViewInject(R.id.listView)
	private PullToRefreshListView listView;
	@ViewInject(R.id.titleLayout)
	private RelativeLayout titlaLayouit;

	private TextView desTv;
	private TextView nameTv;
	@ViewInject(R.id.titleNameTv)
	private TextView titleNameTv;
	private MyAdapter adapter;
	/**
	 * Rows read by MyAdapter. initData replaces this list with the response's list, while loadMore
	 * appends to whichever list is current, so a pull-down drops every page loaded before it.
	 */
	private List<AlbumTypeListEntity> data= new ArrayList<AlbumTypeListEntity>();
	private AlbumTypeDetailResp  resp;
	/**
	 * Paging cursor: the album id of the last row, set by refresh. It stays null until a load
	 * returns rows, and getParams leaves null fields out of the body, so loadMore then sends only
	 * albumTypeId.
	 */
	private String nowAlbumId;
	private String albumTypeId;
	/**
	 * Built with the activity, so it runs on the main thread's looper; the what value -1 is the
	 * only message it acts on, ending the list's refresh state.
	 */
	private Handler handler= new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what ==-1 ) {
				listView.onRefreshComplete();
			}
		};
	};
	/**
	 * Refresh posts this with a delay and the failure callbacks post it directly; either way the
	 * spinner ends in a later main-thread message.
	 */
	private Runnable runnable= new Runnable() {
		public void run() {
			handler.sendEmptyMessage(-1);
		}
	};
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_subject_type);
		ViewUtils.inject(this);
		// The launching Intent must carry extras; without them this line throws.
		albumTypeId= getIntent().getExtras().getString("albumTypeId");
		initView();
		// Runs after initView because the response callback writes into nameTv, desTv and adapter,
		// which initView creates.
		initData() ;
	}

	/** 初始化界面*/
	private void initView() {
		final View headerView= LayoutInflater.from(this).inflate(R.layout.layout_subject_type_head, null);
		desTv= (TextView) headerView.findViewById(R.id.desTv) ;
		nameTv=(TextView) headerView.findViewById(R.id.nameTv);
		adapter= new MyAdapter();
		listView.addHeadView(headerView);
		listView.setAdapter(adapter);
		//滚动加载
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.i("Huskar", "下拉刷新");
				initData();
			}

			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.i("Huskar", "上拉分页");
				loadMore();
			}
		});
		//初始化titlebar颜色渐变
		titlaLayouit.setBackgroundResource(R.color.putongThemeAlphe);
		titlaLayouit.getBackground().setAlpha(0);
		titleNameTv.setTextColor(titleNameTv.getTextColors().withAlpha(0));
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The header is a child of the list only while it is on screen. Its top is 0 at rest
				// and goes negative as it scrolls up; off screen it counts as -1.
				int top = headerView.getParent() == view ? headerView.getTop() : -1;
				if (top>=0) {        	 
					titlaLayouit.getBackground().setAlpha(0);
					titleNameTv.setTextColor(titleNameTv.getTextColors().withAlpha(0));
				} else {
					// Alpha is only ever 0 or 255, with no gradient.
					titlaLayouit.getBackground().setAlpha(255);
					titleNameTv.setTextColor(titleNameTv.getTextColors().withAlpha(255));
				}
			}
		});
		listView.getTargetListView();


	}
	@OnClick(R.id.topLeftButton)
	public void finishOnClick(View v) {
		finish();
	}
	/** 初始化数据*/
	private void initData(){
		AlbumTypeDetailListReq req= new AlbumTypeDetailListReq();
		req.setAlbumTypeId(albumTypeId);
		// With only albumTypeId set, no cursor is sent, and the reply is parsed as
		// AlbumTypeDetailResp, which also carries the category info for the header.
		InfoService.albumTypeDetailList(DomainUtils.getParams(req), new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("infoService", "albumTypeDetailList onSuccess:"+ responseInfo.result);
				String dataStr=JsonUtils.getData(responseInfo.result);
				resp=JSON.parseObject(dataStr, AlbumTypeDetailResp.class);
				data= resp.getList();
				nameTv.setText(resp.getAlbumTypeInfo().getAlbumTypeName());
				desTv.setText(resp.getAlbumTypeInfo().getAlbumTypeDescription());
				refresh();
			}
			public void onFailure(HttpException error, String msg) {
				// refresh is not called here, so the list and cursor keep their previous state;
				// only the spinner is stopped.
				handler.post(runnable);
				showToast("加载失败");
				Log.i("infoService", "albumTypeDetailList onFailure:"+msg);                
			}
		});

	}
	private void loadMore() {
		AlbumTypeDetailListReq req= new AlbumTypeDetailListReq();
		req.setAlbumTypeId(albumTypeId);
		// Adds the cursor set by refresh; the reply is parsed as AlbumTypeDetailLoadMoreResp and
		// read only for its list.
		req.setNowAlbumId(nowAlbumId);
		InfoService.albumTypeDetailList(DomainUtils.getParams(req), new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("infoService", "albumTypeDetailList onSuccess:"+ responseInfo.result);
				String dataStr=JsonUtils.getData(responseInfo.result);
				AlbumTypeDetailLoadMoreResp newResp=JSON.parseObject(dataStr, AlbumTypeDetailLoadMoreResp.class);
				data.addAll(newResp.getList());
				// An empty page leaves data unchanged and only shows a notice; refresh still runs
				// so the spinner ends.
				if (newResp.getList().size()==0) {
					showToast("没有更多啦");
				}
				refresh();
			}
			public void onFailure(HttpException error, String msg) {
				handler.post(runnable);
				showToast("加载失败");
				Log.i("infoService", "albumTypeDetailList onFailure:"+msg);                
			}
		});
	} 
	/** 刷新界面*/
	private void refresh(){	
		// On an empty list the cursor keeps its old value. Example: rows with ids 3, 8, 12 give
		// nowAlbumId 12 for the next loadMore.
		if (data.size()!=0) {
			nowAlbumId = data.get(data.size()- 1).getAlbumId();
		}
		adapter.notifyDataSetChanged();
		handler.postDelayed(runnable, 800);
	}
	/**
	 * Reads the data field on each call rather than holding its own list, so the list swapped in
	 * by initData is seen after notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter{

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses rows: a new row is inflated and its views cached in a ViewHodler tag, while a
		 * recycled row reads them back from its tag.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler holder=null;
			if (convertView==null) {
				holder= new ViewHodler();
				convertView=LayoutInflater.from(SubjectTypeActivity.this).inflate(R.layout.item_subject_type, null);
				holder.subjectImg=(ImageView) convertView.findViewById(R.id.subjectImg);
				holder.titleTv=(TextView) convertView.findViewById(R.id.titleTv);
				holder.desTv=(TextView) convertView.findViewById(R.id.desTv);
				holder.readTv=(TextView) convertView.findViewById(R.id.readTv);
				convertView.setTag(holder);
			}else{
				holder=(ViewHodler) convertView.getTag();
			}
			final AlbumTypeListEntity entity=data.get(position);
			XUtilsImageLoader.getInstance(SubjectTypeActivity.this).display(holder.subjectImg, entity.getAlbumPhoto());
			holder.titleTv.setText(entity.getAlbumTitle());
			// Visibility is set both ways because a recycled row may have been hidden for an
			// earlier album.
			if (TextUtils.isEmpty(entity.getAlbumDescribe())) {
				holder.desTv.setVisibility(View.GONE);
			}else{
				holder.desTv.setText(entity.getAlbumDescribe());
				holder.desTv.setVisibility(View.VISIBLE);
			}
			holder.readTv.setText(entity.getVisitCount());
			// A new listener on each bind captures this position's entity, so a recycled row opens
			// the album it now shows; an analytics event is logged before the launch.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					MobclickAgent.onEvent(SubjectTypeActivity.this, "albumTypeList");
					Intent intent= new Intent(SubjectTypeActivity.this,SubjectDetailActivity.class);
					intent.putExtra("albumId", entity.getAlbumId());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	class ViewHodler{
		ImageView subjectImg;
		TextView titleTv;
		TextView desTv;
		TextView readTv;
	}
}
