/*
 * Shows the comments on one item, named by a type and an id from the launching intent, and posts
 * new top-level comments to it. onCreate injects the views, registers with EventBus, reads the
 * extras and loads the list through InfoService.PostInfo. The list is shown by an adapter that
 * builds each row with CommentBuilder. send picks one of three request types by mainBodyType, and
 * each reply, success or failure, reloads the list. A CommentEvent from EventBus also reloads it.
 */
package com.android.ukelili.putong.info;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.CommentEvent;
import com.android.ukelili.putong.eventbus.CommentRespEvent;
import com.android.ukelili.putong.eventbus.PCWEvent;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.InfoService;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.util.CommentBuilder;
import com.android.ukelili.putongdomain.module.ChildCommentsEntity;
import com.android.ukelili.putongdomain.module.CommentEntity;
import com.android.ukelili.putongdomain.module.CommentListEntity;
import com.android.ukelili.putongdomain.request.collection.OwnToyCommentReq;
import com.android.ukelili.putongdomain.request.info.CommentListReq;
import com.android.ukelili.putongdomain.request.info.InfoCommentReq;
import com.android.ukelili.putongdomain.request.info.SubjectCommentReq;
import com.android.ukelili.utils.KeyBoardUtils;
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

/**
 * Lint's ViewHolder warning is suppressed because getView builds a new row every time and never
 * reuses convertView.
 */
@SuppressLint("ViewHolder")
public class CommentListActivity extends BaseActivity {

	@ViewInject(R.id.fragmentRoom)
	private LinearLayout fragmentRoom;
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	@ViewInject(R.id.listView)
	private ListView listView;

	@ViewInject(R.id.send)
	private TextView send;
	@ViewInject(R.id.commentEditLayout)
	private LinearLayout commentEditLayout;
	@ViewInject(R.id.commentEdit)
	private EditText commentEdit;
	@ViewInject(R.id.titleLeftLayout)
	private LinearLayout titleLeftLayout;
	@ViewInject(R.id.titleLeftBtn)
	private TextView finish;

	ScrollView view;
	private String mainBodyType;
	private String id;
	/**
	 * Starts empty so the adapter reports zero rows before the first response. A response whose
	 * comments are null leaves the previous list in place.
	 */
	private List<CommentEntity> commentList=new ArrayList();
	private CommentListEntity resp;
	//数据适配器
	private MyAdapter adapter;
	  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_comment_list);
		ViewUtils.inject(this);
		// Registration makes onEventMainThread receive CommentEvent; onDestroy undoes it, pairing
		// the two across the activity's life.
		EventBus.getDefault().register(this);
		// Must run before initData, since the request reads id and mainBodyType; the intent must
		// carry extras or getExtras returns null.
		getArgument();
		initView();
		initData();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void getArgument() {
		Bundle bundle = getIntent().getExtras();
		this.mainBodyType = bundle.getString("mainBodyType");
		this.id = bundle.getString("mainbodyId");

	}

	private void initView() {
		titleTv.setText("评论详情");
	}
	private void initData() {
		CommentListReq req = new CommentListReq();
		req.setMainbodyId(id);
		req.setMainbodyType(mainBodyType);
		InfoService.PostInfo(DomainUtils.getParams(req), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("infoService", "commentList onSuccess:"+responseInfo.result);
				// The data part picked out by JsonUtils.getData is parsed straight into
				// CommentListEntity.
				resp = JSON.parseObject(JsonUtils.getData(responseInfo.result), CommentListEntity.class);
				if(resp.getComments()!=null){
					commentList=resp.getComments();
				}
				// Each load makes a fresh adapter, so every reload rebinds the whole list.
				adapter = new MyAdapter();
				listView.setAdapter(adapter);
				// With 5 comments the hint reads "已有5楼". The event posted next carries
				// resp.getComments() directly, which can be null even when commentList is not.
				commentEdit.setHint("已有"+commentList.size()+"楼");
				//通过EventBus回传获取到的评论列表
				 EventBus.getDefault().post(new CommentRespEvent(resp.getComments()));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("infoService", "commentList onFailure:"+msg);
				Toast.makeText(CommentListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
	@OnClick(R.id.titleLeftBtn)
	public void finish(View view){
		finish();
	}
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return commentList.size();
		}

		@Override
		public Object getItem(int position) {
			return commentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are built from the list entry plus the activity's type and id, so
			// CommentBuilder can act on the same item.
			CommentBuilder commentBuilder=new CommentBuilder(CommentListActivity.this, listView, commentList.get(position), mainBodyType, id);
			return commentBuilder.getNewView();
			
		}
	}

	class ViewHolder {
		TextView floorTv;
		LinearLayout childCommentLayout;
		TextView nickName;
		TextView timeTag;
		TextView context;
		XCRoundImageView portrait;
	}

	/**
	 * Builds "first回复second" and colours only the two characters of 回复 black, starting at the
	 * first name's length; for "Tom" the span covers offsets 3 to 5. A null entity returns false
	 * and leaves the views unchanged.
	 */
	private boolean setChildComment(ChildCommentsEntity entity, TextView nickNameTv, TextView timeTv, TextView contentTv) {
		if (entity == null)
			return false;
		SpannableStringBuilder builder = new SpannableStringBuilder(entity.getFirstUserName() + "回复" + entity.getSecondUserName());
		ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.BLACK);
		builder.setSpan(blackSpan, entity.getFirstUserName().length(), entity.getFirstUserName().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		nickNameTv.setText(builder);
		timeTv.setText(entity.getCreateTime());
		contentTv.setText(entity.getCommentContent());
		return true;
	}
	/**
	 * hideKeyBoard resets this to false.
	 */
	private boolean showKeyBoard = false;
	// 父评论id
	private String fatherCommentId = null;
	
	/**
	 * The keyboard closes before the checks, so even an empty send hides it. Content that trims to
	 * nothing, or an empty type, sends nothing.
	 */
	@OnClick(R.id.send)
	public void send(View view){
		// 收起键盘
		hideKeyBoard();
		//评论内容
		String commentContent = commentEdit.getText().toString().trim();
		// 对评论区最外层评论，回复的是主体
		if (TextUtils.isEmpty(commentContent) || TextUtils.isEmpty(mainBodyType))
			return;

		// Only "information", "ownToy" and "album" send a request; any other type does nothing.
		// fatherCommentId starts as null.
		if ("information".equals(mainBodyType))
			commentInfo(commentContent, fatherCommentId);
		if ("ownToy".equals(mainBodyType))
			commentOwnToy(commentContent, fatherCommentId);
		if ("album".equals(mainBodyType))
			commentSubject(commentContent, fatherCommentId);
	
	}
	/**
	 * 对资讯的评论
	 * 
	 * @param commentContent
	 * @param fatherCommentId
	 */
	private void commentInfo(String commentContent, String fatherCommentId) {
		Log.i("infoService", "infoComment start");

		// Posted before the request goes out, so listeners hear of it whatever the server answers.
		EventBus.getDefault().post(new PCWEvent(67, id, 89, 1));
		InfoCommentReq req = new InfoCommentReq();
		req.setCommentContent(commentContent);
		req.setInformationId(id);
		// Success and failure both call initData, so the list refreshes either way; only success
		// clears the input box.
		InfoService.infoComment(DomainUtils.getParams(req), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("infoService", "infoComment onSuccess:"+responseInfo.result);
				Toast.makeText(CommentListActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
				commentEdit.setText("");
				// 刷新界面
				initData();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("infoService", "infoComment onFailure:"+msg);
				//刷新界面
				initData();
			}
		});
	}

	/**
	 * 对原创玩具评论接口
	 * 
	 * @param commentContent
	 * @param commentUserId
	 */
	private void commentOwnToy(String commentContent, String commentUserId) {
		OwnToyCommentReq req = new OwnToyCommentReq();
		req.setCommentContent(commentContent);
		req.setOwnToyId(id);
		// Own-toy comments go through UcenterService, while the other two types use InfoService.
		UcenterService.ownToyComment(DomainUtils.getParams(req), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("infoService", "ownToyComment onSuccess:"+responseInfo.result);
				Toast.makeText(CommentListActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
				commentEdit.setText("");
				// 刷新界面
				initData();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("infoService", "ownToyComment onFailure:"+msg);
				//刷新界面
				initData();
			}
		});
	}

	/**
	 * 对专辑评论
	 * 
	 * @param commentContent
	 * @param commentUserId
	 */
	private void commentSubject(String commentContent, String commentUserId) {
		SubjectCommentReq req = new SubjectCommentReq();

		req.setCommentContent(commentContent);
		req.setAlbumId(id);
		InfoService.subjectComment(DomainUtils.getParams(req), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("infoService", "subjectComment onSuccess:"+responseInfo.result);
				Toast.makeText(CommentListActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
				commentEdit.setText("");
				// 刷新界面
				initData();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("infoService", "subjectComment onFailure:"+msg);
				//刷新界面
				initData();
			}
		});
	}
	  //用于隐藏键盘
  	private void hideKeyBoard(){
  		// Focus is cleared before the keyboard closes so the edit box stops holding input.
  		commentEdit.clearFocus();
  		KeyBoardUtils.closeKeybord(commentEdit, this);
  		showKeyBoard = false;
  	}
  	/**
  	 * EventBus picks this method by its name and calls it on the main thread, so initData starts
  	 * from the UI thread. The event's father id and name are only logged.
  	 */
  	public void onEventMainThread(CommentEvent event){
		Log.i("Huskar", ""+event.getFatherId()+" "+ event.getName());
		//刷新界面
		initData();
	}
}
