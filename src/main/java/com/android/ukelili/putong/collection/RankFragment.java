/*
 * Shows a ranking of users fetched from CollectionService.rankList, with one row per RankEntity
 * giving position, avatar, nickname and count. The adapter reads dataList on every call, so the
 * response handler only swaps that field and notifies the adapter; until the response arrives the
 * list is empty. Tapping a row opens UcenterActivity for that row's user.
 */
package com.android.ukelili.putong.collection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.CollectionService;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putongdomain.response.collection.RankEntity;
import com.android.ukelili.putongdomain.response.collection.RankListResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.XCRoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends Fragment{

	private View rootView;
	private ListView rankListView;
	private MyAdapter adapter;
	/**
	 * Starts empty so the adapter reports zero rows before the response, and is replaced wholesale
	 * on success.
	 */
	private List<RankEntity> dataList = new ArrayList<RankEntity>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_rank,container,false);
		ViewUtils.inject(this,rootView);
		rankListView = (ListView) rootView.findViewById(R.id.rankListView);
		adapter = new MyAdapter();
		rankListView.setAdapter(adapter);
		rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), UcenterActivity.class);
				// The row position indexes dataList directly because the adapter shows the list in
				// order and unchanged.
				intent.putExtra("userId", dataList.get(position).getUserId());
				startActivity(intent);
			}
		});
		initData();
		return rootView;
	}
	
	private void initData(){
		CollectionService.rankList(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("collectionService", "rankList onSuccess:"+responseInfo.result);
				RankListResp resp = JsonUtils.getDataObj(responseInfo.result, RankListResp.class);
				// Assigns a new list instead of filling the old one, which works because the
				// adapter reads the field each time rather than a saved reference.
				dataList = resp.getList();
				adapter.notifyDataSetChanged();
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}
	class MyAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return dataList.size();
		}
		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder = null;
			// Rows are inflated once with their child views cached in a ViewHolder tag, and
			// recycled rows reuse that holder.
			if(view==null){
				holder = new ViewHolder();
				view = LayoutInflater.from(getActivity()).inflate(R.layout.item_rank, null);
				holder.medal = (TextView) view.findViewById(R.id.medalTv);
				holder.portrait = (XCRoundImageView) view.findViewById(R.id.portrait);
				holder.nickNameTv = (TextView) view.findViewById(R.id.rankNickName);
				holder.rankNum = (TextView) view.findViewById(R.id.rankNum);
				view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}
			// The rank shown is the 1-based position, so row 0 shows 1.
			holder.medal.setText((position+1)+"");
			RankEntity resp = dataList.get(position);
			XUtilsImageLoader.getInstance(getActivity())
				.displayRoundImage(holder.portrait, resp.getHeadPhoto());
			holder.nickNameTv.setText(resp.getUserName());
			holder.rankNum.setText(resp.getCount());
			return view;
		}
	}
	class ViewHolder{
		TextView medal;
		XCRoundImageView portrait;
		TextView nickNameTv;
		TextView rankNum;
	}
}
