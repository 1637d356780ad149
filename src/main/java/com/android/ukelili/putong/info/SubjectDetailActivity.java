/*
 * Shows one subject's detail (header image, type name, title, web content) plus a comment
 * fragment, and lets the user post comments or replies. onCreate registers on EventBus, reads
 * albumId from the intent, then requests the detail. On success resp is stored, the views are
 * filled, SubjectDetailCommentFragment is rebuilt from the praise and comment data, and a
 * CommentRespEvent is posted. A TextWatcher keeps commentReq in step with the comment box, either
 * as a plain comment or as a reply once a CommentEvent has inserted a quoted prefix. send posts
 * commentReq, then clears it and refreshes the fragment.
 */
package com.android.ukelili.putong.info;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.CommentEvent;
import com.android.ukelili.putong.eventbus.CommentRespEvent;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.InfoService;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putongdomain.module.SubjectComment;
import com.android.ukelili.putongdomain.module.SubjectInfo;
import com.android.ukelili.putongdomain.request.info.SubjectCommentReq;
import com.android.ukelili.putongdomain.request.info.SubjectDetaiReq;
import com.android.ukelili.putongdomain.response.ucenter.SubjectDetailResp;
import com.android.ukelili.utils.HuskarWebView;
import com.android.ukelili.utils.KeyBoardUtils;
import com.android.ukelili.utils.TitleBarUtil;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "NewApi" })
public class SubjectDetailActivity extends BaseActivity {
	@ViewInject(R.id.titleLayout)
	private RelativeLayout titleLayout;
	@ViewInject(R.id.titleLeftBtn)
	private TextView back;
	@ViewInject(R.id.titleRightBtn)
	private TextView share;
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	@ViewInject(R.id.albumPhotoIv)
	private ImageView albumPhotoIv;
	@ViewInject(R.id.albumTypeNameTv)
	private TextView albumTypeNameTv;
	@ViewInject(R.id.albumTitleTv)
	private TextView albumTitleTv;
	@ViewInject(R.id.contentUrlWv)
	private HuskarWebView contentUrlWv;
	@ViewInject(R.id.commentNumTv)
	private TextView commentNumTv;
	@ViewInject(R.id.fragmentRoom)
	private LinearLayout fragmentRoom;
	@ViewInject(R.id.editLayout)
	private LinearLayout editLayout;
	@ViewInject(R.id.commentTv)
	private TextView commentTv;
	@ViewInject(R.id.rootLayout)
	private LinearLayout rootLayout;
	@ViewInject(R.id.commentEditLayout)
	private LinearLayout commentEditLayout;
	@ViewInject(R.id.commentEdit)
	private EditText commentEdit;
	@ViewInject(R.id.send)
	private TextView send;

	private int keyboardHight = -1;
	// True while the comment box is open; showKeyBoard sets it and hideKeyBoard clears it, and a
	// touch on the WebView closes the box only while it is true.
	private boolean showKeyBoard = false;
	// Length of the prefix inserted by reply, -1 until a reply starts; e.g. name "Ann" gives
	// "@Ann: ", length 6, and buildReplyReq sends the text from index 6.
	private int quoteLenght = -1;

	// Request posted by send; it is null after a successful send until the next edit rebuilds it,
	// and send does nothing while it is null.
	private SubjectCommentReq commentReq=new SubjectCommentReq();
	// CommentEvent being replied to; non-null means the box is in reply mode.
	private CommentEvent event;
	
	private SubjectDetailResp resp;
	private String albumId;
	
	private ArrayList<String> imgUrlList=new ArrayList<String>();
	private SubjectDetailCommentFragment fragment;
	private TextWatcher commentWatcher;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject_detail);
		// Registered before any request so onEventMainThread receives events; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);// 注册事件总线
		
		ViewUtils.inject(this);

		getIntentData();
		initView();
		initData();
	}

	private void getIntentData() {
		albumId = getIntent().getStringExtra("albumId");
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		TitleBarUtil.addTitleMarginTop(titleLayout);
		titleTv.setText("专题详情");
		share.setText("分享");
		
		setSendEnable();

		// Width equals screen width and height half of it, e.g. 1080 gives 540.
		albumPhotoIv.setLayoutParams(new RelativeLayout.LayoutParams(PutongApplication
				.getScreenWidth(this), PutongApplication
				.getScreenWidth(this) / 2));// 照片的比例为宽度的2:1
		contentUrlWv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (showKeyBoard) {
					hideKeyBoard();
				}
				// Returning false lets the WebView still handle the touch; closing the box is only
				// a side effect.
				return false;
			}

		});
	}

	private void initData() {
		SubjectDetaiReq req=new SubjectDetaiReq();
		// userId is added only for a logged-in user, so anonymous requests carry just albumId.
		if(PutongApplication.getLoginResp()!=null){
			req.setUserId(PutongApplication.getLoginResp().getUserId());
		}
		req.setAlbumId(albumId);
		InfoService.subjectDetail(DomainUtils.getParams(req), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("infoService", "subjectDetail onSuccess:"+responseInfo.result);
				SubjectDetailResp data=JSON.parseObject(JsonUtils.getData(responseInfo.result), SubjectDetailResp.class);
				// A null result leaves the previous resp in place, so sharing still shows the
				// loading toast if the first load failed.
				if(data==null){
					return;
				}
				resp=data;
				refresh();
				//刷新评论
				EventBus.getDefault().post(new CommentRespEvent(resp.getComment()));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("infoService", "subjectDetail onFailure:"+msg);
			}
		});
	}

	// Requires resp and its info to be non-null; it is called only after a successful parse.
	public void refresh(){
		SubjectInfo info=resp.getInfo();
		XUtilsImageLoader.getInstance(this).display(albumPhotoIv, info.getAlbumPhoto());
		albumTypeNameTv.setText(info.getAlbumTypeName());
		albumTitleTv.setText(info.getAlbumTitle());
		contentUrlWv.loadUrl(info.getContentUrl());
			
		initFragment();
	}

	private void initFragment() {
		// Removes the previous fragment first, because initData runs again on each CommentEvent
		// and would otherwise stack fragments in fragmentRoom.
		if(fragment!=null&&fragment.isAdded()){
			getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
		fragment=new SubjectDetailCommentFragment();
		Bundle bundle=new Bundle();
		// The casts require the returned lists to be Serializable at runtime.
		bundle.putSerializable("priaseList", (Serializable) resp.getPraise());
		bundle.putSerializable("commentList", (Serializable) resp.getComment());
		bundle.putString("praiseNum", resp.getInfo().getLikeCount());
		bundle.putString("albumId", albumId);
		bundle.putString("praiseState", resp.getInfo().getPraiseState());
		bundle.putSerializable("fatherResp", resp);
		fragment.setArguments(bundle);
		// commitAllowingStateLoss and the swallowed IllegalStateException keep a late callback
		// from crashing; in that case the fragment is not shown.
		try{
			getSupportFragmentManager().beginTransaction().add(R.id.fragmentRoom, fragment).commitAllowingStateLoss();
		}catch(IllegalStateException e){
			
		}
		
		// Only one watcher at a time rebuilds commentReq; the old one is removed before the new
		// one is added.
		if(commentWatcher!=null){
			commentEdit.removeTextChangedListener(commentWatcher);
		}
		commentEdit.addTextChangedListener(commentWatcher=new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reply mode holds while the text is at least as long as the prefix; deleting into
				// a 6-character prefix, leaving 5 characters, drops event and sends the whole text
				// as a plain comment.
				if (event!=null&&s.length() >= quoteLenght) {
					buildReplyReq();
				} else {
					event=null;
					buildCommentReq();
				}
			}

		});
		
	}
	
	// 分享按钮监听
	@OnClick({ R.id.titleRightBtn })
	public void shareOnClick(View v) {
		// Sharing needs the loaded detail, because all share fields come from resp.
		if (resp == null) {
			Toast.makeText(this, "数据加载中", Toast.LENGTH_SHORT).show();
			return;
		}
		// The SDK is initialised before the OnekeyShare is built and shown.
		ShareSDK.initSDK(this);
		SubjectInfo info=resp.getInfo();
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(info.getShareTitle());
		oks.setTitleUrl(info.getContentUrl());
		oks.setText(info.getShareDescribe());
		oks.setImageUrl(info.getSharePhoto());
		oks.setUrl(info.getContentUrl());
		oks.setComment(info.getShareDescribe());
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(info.getContentUrl());
		oks.show(this);
	}

	@OnClick({R.id.titleLeftBtn})
	public void back(View v){
		hideKeyBoard();
		finish();
	}
	
	@Override
	protected void onDestroy() {
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(null);
		// Matches the registration made in onCreate.
		EventBus.getDefault().unregister(this);// 解除注册
		super.onDestroy();
	}
	
	// Only asks the fragment to reload; does nothing before the first fragment exists.
	private void commentComp(SubjectComment comment) {
		if(fragment!=null){
			fragment.refresh();
		}
			
	}
	
	@OnClick(R.id.editLayout)
	public void editLayoutOnClick(View v){
		// Swaps the placeholder bar for the edit row; hideKeyBoard reverses the swap.
		v.setVisibility(View.GONE);
		showKeyBoard(commentEdit);
		commentEditLayout.setVisibility(View.VISIBLE);
		commentEdit.requestFocus();
	}
	
	public void showKeyBoard(EditText editText) {
		KeyBoardUtils.openKeybord(editText, this);
		showKeyBoard = true;
	}
	
	private void hideKeyBoard() {
		editLayout.setVisibility(View.VISIBLE);
		commentEditLayout.setVisibility(View.GONE);
		commentEdit.clearFocus();
		KeyBoardUtils.closeKeybord(commentEdit, this);
		showKeyBoard = false;
	}
	
	@OnClick(R.id.send)
	public void send(View v){
		if(commentReq!=null){
			// Disabled for the duration of the request to block duplicate sends; both callbacks
			// re-enable it.
			setSendUnenable();
				Log.i("infoService", "subject start");
				// Captured before the request so the success callback can build the local comment
				// from what was sent.
				final String commentContent=commentEdit.getText().toString().trim();
				InfoService.subjectComment(DomainUtils.getParams(commentReq), new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("infoService", "infoComment onSuccess:"+responseInfo.result);
							// The local comment gets the current time as month-day hour:minute.
							SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
							Date curDate = new Date(System.currentTimeMillis());
							SubjectComment comment=new SubjectComment();
							comment.setCanDelete("yes");
							comment.setCommentContent(commentContent);
							String timeStr=formatter.format(curDate);
							comment.setCreateTime(timeStr);
							commentComp(comment);
							Toast.makeText(SubjectDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
							// Clearing the text fires the watcher, which builds a fresh empty
							// request; the next lines then null event and commentReq, so a new
							// request exists only after the next edit.
							commentEdit.setText("");
							event = null;
							commentReq=null;
							setSendEnable();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.i("infoService", "infoComment onFailure:"+msg);
							setSendEnable();
						} 

				});
			
			hideKeyBoard();
		}
	}
	
	
public void onEventMainThread(CommentEvent event) {
		Log.i("Huskar", event.getFatherId()+" "+event.getName());
		// Replies only when fatherId is non-empty and not "-1"; otherwise the event just reloads
		// the detail.
		if (!TextUtils.isEmpty(event.getFatherId())&&!"-1".equals(event.getFatherId())) {
			reply(event);
		}
		// Every event reloads the detail, which also rebuilds the comment fragment.
		initData();
	}
	
	private void reply(CommentEvent event) {
		// Runs editLayoutOnClick to open the comment box with the keyboard.
		editLayout.callOnClick();
		commentEdit.requestFocus();
		String text;
		// A null name gives a single-space prefix of length 1.
		if (event.getName() == null) {
			text = " ";
		} else {
			text = "@" + event.getName() + ": ";
		}
		// event and quoteLenght are assigned after setText, so the watcher call triggered here
		// still sees their earlier values; commentReq gets the reply fields on the user's next
		// edit.
		commentEdit.setText(text);
		commentEdit.setSelection(text.length());
		quoteLenght = text.length();

		this.event = event;
	}
	
	// Updates the existing request in place; substring at quoteLenght strips the quoted prefix
	// from the content.
	private void buildReplyReq() {
		if (event != null) {
			if(commentReq==null){
				commentReq=new SubjectCommentReq();
			}
			commentReq.setAlbumId(albumId);
			String commentText = commentEdit.getText().toString();
			commentReq.setCommentContent(commentText.substring(quoteLenght));
			commentReq.setFatherCommentId(event.getFatherId());
			commentReq.setCommentUserId(event.getCommentUserId());
		}
	}
	
	// A new request on each edit, so reply fields from an earlier request never carry over into a
	// plain comment.
	private void buildCommentReq() {
		commentReq=new SubjectCommentReq();
		commentReq.setAlbumId(albumId);
		commentReq.setCommentContent(commentEdit.getText().toString());
	}
	
	// The send state is shown both by the enabled flag and by the background drawable;
	// setSendUnenable switches both back.
	private void setSendEnable(){
		send.setEnabled(true);
		send.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_send_enable));
	}
	private void setSendUnenable(){
		send.setEnabled(false);
		send.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_send_unenable));
	}
}
