/*
 * Shows a list of subject types fetched from the server and opens SubjectTypeActivity for the
 * tapped one. onCreate injects the views, sets the title, then requests the list. The success
 * callback replaces the shared resp field and attaches a fresh adapter whose rows read from resp.
 * Each tap passes the row's albumTypeId as an intent extra. Failures are only logged, so the list
 * stays empty.
 */
package com.android.ukelili.putong.info;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.InfoService;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putongdomain.module.SubjectTypeEntity;
import com.android.ukelili.putongdomain.request.BaseRequest;
import com.android.ukelili.putongdomain.response.info.SubjectTypeResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

public class SubjectActivity extends BaseActivity {
	@ViewInject(R.id.titleLeftLayout)
	private LinearLayout titleLeftLayout;
	@ViewInject(R.id.titleLeftBtn)
	private TextView titleLeftBtn;
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	@ViewInject(R.id.listView)
	private ListView listView;
	
	private MyAdapter adapter;
	/**
	 * Starts as an empty response so getCount has an object to check before data arrives; the
	 * success callback overwrites it, possibly with null.
	 */
	private SubjectTypeResp resp=new SubjectTypeResp();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject);
		// Must run after setContentView and before initView, because titleTv and listView are
		// filled in from the inflated layout by this injection.
		ViewUtils.inject(this);
		
		initView();
		initData();
		
	}

	private void initView() {
		titleTv.setText("专题");
	}
	
	private void initData() {
		BaseRequest req=new BaseRequest();
		InfoService.subjectTypeList(DomainUtils.getParams(req),new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("infoService", "subjectTypeList onSuccess:"+responseInfo.result);

				String dataStr=JsonUtils.getData(responseInfo.result);
				// The parsed result replaces resp even when it is null; only a non-null result
				// attaches a new adapter.
				resp=JSON.parseObject(dataStr, SubjectTypeResp.class);
				if(resp!=null){
					refdresh();
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("infoService", "subjectTypeList onFailure:"+msg);

			}

		});
	}

	@OnClick({R.id.titleLeftBtn})
	public void finishOnClick(View v){
		finish();
	}

	private void refdresh() {
		// A new adapter is built on each successful load instead of notifying the old one; it
		// reads resp directly, so its rows always follow the current resp.
		adapter=new MyAdapter();
		listView.setAdapter(adapter);
	}
	
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Returns 0 when resp or its list is null, so a response without a list shows an empty
			// view.
			if(resp!=null&&resp.getList()!=null){
				return resp.getList().size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Assumes the list exists; the ListView only asks for positions below getCount.
			return resp.getList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		@SuppressLint({ "ViewHolder", "InflateParams" }) 
		public View getView(int position, View convertView, ViewGroup parent) {
			final SubjectTypeEntity entity=(SubjectTypeEntity)getItem(position);
			// A new row is inflated on every call and convertView is ignored, so rows are not
			// recycled; the lint suppressions cover this and the null parent.
			View view=LayoutInflater.from(SubjectActivity.this).inflate(R.layout.item_subject_list, null);
			TextView eventTypeTv=(TextView)view.findViewById(R.id.eventTypeTv);
			TextView subjectNameTv=(TextView)view.findViewById(R.id.titleTv);
			ImageView back=(ImageView)view.findViewById(R.id.backgroundimg);
			TextView countTv=(TextView)view.findViewById(R.id.countTv);
			
			// Shows the count with a 篇 suffix, e.g. 5 becomes "5篇".
			countTv.setText(entity.getAlbumTypeCount()+"篇");
			eventTypeTv.setText(entity.getAlbumTypeName());
			subjectNameTv.setText(entity.getAlbumTypeShortDesc());
			XUtilsImageLoader.getInstance(SubjectActivity.this).display(back, entity.getAlbumTypePhoto());
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(SubjectActivity.this, "albumList");
					Intent intent=new Intent(SubjectActivity.this,SubjectTypeActivity.class);
					// entity is final, so each row's listener opens the album type of its own
					// item.
					intent.putExtra("albumTypeId", entity.getAlbumTypeId());
					startActivity(intent);
				}
			});
			
			return view;
		}
		
	}
}
