/*
 * Shows the logged-in user's message list and opens the screen a tapped message points to.
 * onCreate injects the views, sets up the title bar and list, then requests the messages. The
 * success callback replaces the shared data list, which both the adapter and the click listener
 * read by position. A tap is routed by the message type and by whether it carries a comment id:
 * the item's own detail screen opens when there is none, and FloorActivity opens when there is
 * one. Homepage messages and avatar taps open UcenterActivity for a user, and leaving the screen
 * posts two EventBus events for red point indicators.
 */
package com.android.ukelili.putong.ucenter.deprecated;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.HomeRedPointEvent;
import com.android.ukelili.putong.eventbus.UcenterEvent;
import com.android.ukelili.putong.info.FloorActivity;
import com.android.ukelili.putong.info.InfoDetailActivity;
import com.android.ukelili.putong.info.SubjectDetailActivity;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.android.ukelili.putongdomain.request.BaseRequest;
import com.android.ukelili.putongdomain.response.ucenter.MessageEntity;
import com.android.ukelili.putongdomain.response.ucenter.MessageResp;
import com.android.ukelili.utils.TitleBarUtil;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.XCRoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MessageActivity extends BaseActivity{

	/**
	 * Starts empty, so getCount returns 0 until the request succeeds; onSuccess replaces this list
	 * as a whole instead of appending to it.
	 */
	private List<MessageEntity> data=new ArrayList<MessageEntity>();
	private MyAdapter adapter;
	
	@ViewInject(R.id.messageListView)
	private ListView messageListView;
	// 标题栏标题
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	// 标题栏标题栏
	@ViewInject(R.id.titleLayout)
	private RelativeLayout titleLayout;

	// 标题栏的保存按钮
	@ViewInject(R.id.titleRightBtn)
	private TextView save;
	// 标题栏的取消按钮
	@ViewInject(R.id.titleLeftBtn)
	private TextView cancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		// Must follow setContentView, because the @ViewInject fields are looked up in the inflated
		// layout and initView would otherwise dereference null views.
		ViewUtils.inject(this);
		initView();
		// Runs after initView so the adapter already exists when the asynchronous callback calls
		// notifyDataSetChanged.
		initData();
	}
	

	
	
	@Override
	protected void onDestroy() {
		// Posted on every destroy, whether or not any message was opened, so other screens can
		// refresh their red points.
		EventBus.getDefault().post(new HomeRedPointEvent());
		// 我  页面红点
		EventBus.getDefault().post(new UcenterEvent(48852, 48852));

		super.onDestroy();
	}




	private void initView() {
		TitleBarUtil.addTitleMarginTop(titleLayout);
		titleTv.setText("消息");
		adapter=new MyAdapter();
		messageListView.setAdapter(adapter);
		messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Guards against a tap arriving before any messages have loaded.
				if(data==null||data.size()==0){
					return;
				}
				String type=data.get(position).getType();
				MessageEntity	entity=data.get(position);
				if (TextUtils.isEmpty(type)||entity==null) {
					return;
				}
				// For ownToy, album and information, an empty comment id opens the item's own
				// detail screen. Otherwise FloorActivity opens on that comment, with the item id
				// sent under the type-specific key and also as mainTypeId. For example, album with
				// an empty commentId opens SubjectDetailActivity with albumId.
				if ("ownToy".equals(type)) {
					if (TextUtils.isEmpty(entity.getCommentId())) {
						Intent intent = new Intent(MessageActivity.this,OwnToyActivity.class);
						intent.putExtra("ownToyId", entity.getMainbodyId());
						startActivity(intent);
					}else {
						Intent intent = new Intent(MessageActivity.this,	FloorActivity.class);
						intent.putExtra("ownToyId", entity.getMainbodyId()); 
						intent.putExtra("commentId", entity.getCommentId());
						intent.putExtra("mainTypeId", entity.getMainbodyId()); 
						intent.putExtra("type",type); 
						intent.putExtra("toyTitle", entity.getToyTitle());
						startActivity(intent);
					}
					
				}
				// These are separate ifs, but the type strings differ, so at most one branch runs
				// per tap.
				if ("album".equals(type)) {
					if (TextUtils.isEmpty(entity.getCommentId())) {
						Intent intent = new Intent(MessageActivity.this,SubjectDetailActivity.class);
						intent.putExtra("albumId", data.get(position).getMainbodyId());
						startActivity(intent);
					}else {
						Intent intent = new Intent(MessageActivity.this,	FloorActivity.class);
						intent.putExtra("albumId", entity.getMainbodyId()); 
						intent.putExtra("commentId", entity.getCommentId());
						intent.putExtra("mainTypeId", entity.getMainbodyId()); 
						intent.putExtra("type",type); 
						intent.putExtra("toyTitle", entity.getToyTitle());
						startActivity(intent);
					}
					
				}
				if ("information".equals(type)) {
					if (TextUtils.isEmpty(entity.getCommentId())) {
						Intent intent = new Intent(MessageActivity.this,InfoDetailActivity.class);
						intent.putExtra("infoId", data.get(position).getMainbodyId());
						startActivity(intent);
					}else {
						Intent intent = new Intent(MessageActivity.this,	FloorActivity.class);
						intent.putExtra("infoId", data.get(position).getMainbodyId()); 
						intent.putExtra("commentId",data.get(position).getCommentId()); 
						intent.putExtra("type",type); 
						intent.putExtra("toyTitle", entity.getToyTitle());
						intent.putExtra("mainTypeId", entity.getMainbodyId()); 
						startActivity(intent);
					}
					
				}

				// Homepage messages ignore the comment id and open the profile of the user whose
				// id is in getMainbodyId.
				if ("homepage".equals(type)) {
					Intent intent = new Intent(MessageActivity.this,	UcenterActivity.class);
					intent.putExtra("userId", data.get(position).getMainbodyId());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Bound by xUtils to the left title button, which closes the screen.
	 */
	@OnClick(R.id.titleLeftBtn)
	public void cancel(View view) {
		finish();
	}
	private void initData(){
		com.android.ukelili.putongdomain.request.BaseRequest req = new com.android.ukelili.putongdomain.request.BaseRequest();
		// These setters are called on the class, so they are static and set values shared by every
		// BaseRequest, not fields of req alone.
		BaseRequest.setUserId(PutongApplication.getLoginResp().getUserId());
		BaseRequest.setPutongVersion(PutongApplication.putongVersion);
		BaseRequest.setToken(PutongApplication.getLoginResp().getToken());
		// The list stays empty until this callback succeeds.
		UcenterService.message(DomainUtils.getParams(req),new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService", "message onSuccess:"+responseInfo.result);
				String jsonStr= JsonUtils.getData(responseInfo.result);
				// The field is reassigned, not filled, and notifyDataSetChanged makes the ListView
				// query getCount and getView against the new list.
				data=JSONArray.parseObject(jsonStr,MessageResp.class).getList();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure only a log line is written, and the list keeps whatever it held
				// before.
				Log.i("ucenterService", "message onFailure:"+msg);
			}
		});
	}
	
	/**
	 * Reads the outer data field directly, so it always sees the latest list assigned by
	 * onSuccess.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolde holder;
			// convertView is null only when the ListView has no recycled row. Otherwise the holder
			// kept in its tag is reused, which avoids repeating findViewById.
			if(convertView==null){
				holder=new ViewHolde();
				convertView=LayoutInflater.from(MessageActivity.this).inflate(R.layout.item_message, null);
				holder.portrait=(XCRoundImageView) convertView.findViewById(R.id.portrait);
				holder.nickNameTv=(TextView) convertView.findViewById(R.id.nickNameTv);
				holder.createTimeTv=(TextView) convertView.findViewById(R.id.createTimeTv);
				holder.contextTv=(TextView) convertView.findViewById(R.id.contextTv);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolde) convertView.getTag();
			}
			// Every view is set on each call, because a recycled row still shows the previous
			// message's values.
			XUtilsImageLoader.getInstance(MessageActivity.this)
			.displayRoundImage(holder.portrait, data.get(position).getHeadPhoto());
			holder.nickNameTv.setText(data.get(position).getUserName());
			holder.createTimeTv.setText(data.get(position).getCreateTime());
			holder.contextTv.setText(data.get(position).getContent());
			// A new listener is attached on each bind so the captured position matches the row
			// being shown. It opens the sender's profile via getUserId, whereas the homepage
			// branch uses getMainbodyId.
			holder.portrait.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MessageActivity.this,UcenterActivity.class);
					intent.putExtra("userId", data.get(position).getUserId());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
		class ViewHolde{
			XCRoundImageView portrait;
			TextView nickNameTv;
			TextView createTimeTv;
			TextView contextTv;
		}

}
