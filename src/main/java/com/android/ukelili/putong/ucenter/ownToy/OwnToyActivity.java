/*
 * Displays one post fetched by the id passed under OWNTOY_ID: the author header, title,
 * web-rendered body and clickable tag chips, with a comment fragment below and a comment box at
 * the bottom. Control starts in initData, whose request callback stores the parsed response in
 * resp and calls refresh. refresh rebuilds the action popup, the delete dialog, the comment
 * fragment and the text watcher that keeps commentReq in step with the input box. A CommentEvent
 * with a parent id puts the box into reply mode through event and quoteLenght, and send posts
 * whatever commentReq holds at that moment. EventBus messages reload the data or close the screen,
 * so registration in onCreate is paired with unregistering in onDestroy.
 */
package com.android.ukelili.putong.ucenter.ownToy;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.collection.EditOwnToyActivity;
import com.android.ukelili.putong.db.DbDetailActivity;
import com.android.ukelili.putong.db.DbSearchActivity;
import com.android.ukelili.putong.eventbus.CommentEvent;
import com.android.ukelili.putong.eventbus.CommentRespEvent;
import com.android.ukelili.putong.eventbus.EditAction;
import com.android.ukelili.putong.eventbus.RefreshList;
import com.android.ukelili.putong.eventbus.UcenterEvent;
import com.android.ukelili.putong.info.InfoDetailActivity;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putongdomain.module.OwnToyDetail;
import com.android.ukelili.putongdomain.module.SubjectComment;
import com.android.ukelili.putongdomain.module.TagEntity;
import com.android.ukelili.putongdomain.request.collection.OwnToyCommentReq;
import com.android.ukelili.putongdomain.request.ucenter.OwnToyDetailReq;
import com.android.ukelili.putongdomain.response.ucenter.owntoy.OwnToyDetailResp;
import com.android.ukelili.utils.KeyBoardUtils;
import com.android.ukelili.utils.TitleBarUtil;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.WordWrapView;
import com.android.ukelili.view.XCRoundImageView;
import com.android.ukelili.view.dialog.PutongDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OwnToyActivity extends BaseActivity {
	
	/**
	 * Intent extra key read by initData; callers put the post id under it.
	 */
	public static final String OWNTOY_ID = "ownToyId";

	@ViewInject(R.id.fragmentRoom) private LinearLayout fragmentRoom;
	@ViewInject(R.id.titleLayout) private RelativeLayout titleLayout;
	@ViewInject(R.id.portrait) private XCRoundImageView portrait;
	@ViewInject(R.id.nickName) private TextView nickName;
	@ViewInject(R.id.titleLeftBtn) private TextView back;
	@ViewInject(R.id.titleTextView) private TextView titleTv;
	@ViewInject(R.id.titleRightLayout) private LinearLayout titleRightLayout;
	@ViewInject(R.id.titleRightBtn) private TextView edit;
	@ViewInject(R.id.timeTv) private TextView timeTv;
	@ViewInject(R.id.commentTv) private TextView commentTv;
	@ViewInject(R.id.send) private TextView send;
	@ViewInject(R.id.commentEdit) private EditText commentEdit;
	@ViewInject(R.id.editLayout) private LinearLayout editLayout;
	@ViewInject(R.id.webView) private WebView webView;
	@ViewInject(R.id.ownToyTitleTv) private TextView ownToyTitleTv;
	@ViewInject(R.id.buyStrTv) private TextView buyStrTv;
	@ViewInject(R.id.commentNumTv) private TextView commentNumTv;
	@ViewInject(R.id.commentEditLayout) private LinearLayout commentEditLayout;
	@ViewInject(R.id.tagLayout) private WordWrapView tagLayout;
	@ViewInject(R.id.rootLayout) private LinearLayout rootLayout;
	
	/**
	 * Null until the first successful detail request; click handlers that read it depend on that
	 * load having finished.
	 */
	private OwnToyDetailResp resp;
	private boolean editable = false; 
	/**
	 * Read from the intent on every initData call and written into every comment and reply
	 * request.
	 */
	private String ownToyId; 
	/**
	 * Replaced on each refresh; commentComp calls into it, so it must exist before a comment
	 * succeeds.
	 */
	private OwnToyCommentFragment fragment;
	/**
	 * Built in initPop during refresh, so it is null until the first load; eidt guards on resp for
	 * that reason.
	 */
	private PopupWindow popupWindow;
     
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_owntoy);
		ViewUtils.inject(this);
		initData();
		initView();
		EventBus.getDefault().register(this);
	
	}
	
	private void initView() {
		initTitle();
		setSendEnable();
		// Tapping the web body closes an open comment box. Returning false leaves the touch to the
		// WebView, so scrolling and links still work.
		webView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(showKeyBoard){
					hideKeyBoard();
				}
				return false;
			}
		});
		// Forces the comment bar flush with the bottom of its parent, whatever margin the layout
		// sets.
		LayoutParams params = (LayoutParams) commentEditLayout.getLayoutParams();
		params.bottomMargin=0;
		commentEditLayout.setLayoutParams(params);
	}
	private void initTitle(){
		TitleBarUtil.addTitleMarginTop(titleLayout);
		back.setBackgroundResource(R.drawable.back_arrow);
		edit.setBackgroundResource(R.drawable.handle);
		titleTv.setText("草场详情");
		titleRightLayout.setVisibility(View.VISIBLE);
	};
	
	/**
	 * Runs at start-up and again after each CommentEvent and each EditAction 5. Every reload
	 * therefore recreates the report dialog, re-requests the whole detail and replaces resp
	 * wholesale.
	 */
	private void initData(){
		initReportDialog();
		ownToyId = getIntent().getStringExtra(OWNTOY_ID);
		OwnToyDetailReq req = new OwnToyDetailReq();
		req.setUserId(PutongApplication.getLoginResp().getUserId());
		req.setOwnToyId(ownToyId);
		UcenterService.ownToyDetail(DomainUtils.getParams(req), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService","ownToyDetail onSuccess:"+responseInfo.result);
				JsonUtils.getData(responseInfo.result);
				// The string returned by JsonUtils.getData is what gets parsed into
				// OwnToyDetailResp.
				resp = JSON.parseObject(JsonUtils.getData(responseInfo.result), OwnToyDetailResp.class);
				refresh();
				// Posts the fresh comment list to CommentRespEvent subscribers after refresh has
				// created the new fragment.
				EventBus.getDefault().post(new CommentRespEvent(resp.getComment()));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure nothing changes on screen; resp keeps its previous value, which stays
				// null if the first load fails.
				Log.i("ucenterService","ownToyDetail onFailure:"+msg);
			}
		});

	}
	@OnClick(R.id.titleLeftBtn)
	public void back(View v){
		// Hides the soft keyboard and restores the placeholder bar before the activity finishes.
		hideKeyBoard();
		finish();
	}
	
	/**
	 * Repaints everything from resp. Because it also rebuilds the popup, the delete dialog and the
	 * fragment, calling it twice leaves only the newest copies wired up.
	 */
	private void refresh(){
		initPop();
		initDeleteDialog();
		XUtilsImageLoader.getInstance(this).displayRoundImage(portrait, resp.getInfo().getHeadPhoto());
		nickName.setText(resp.getInfo().getUserName());
		timeTv.setText(resp.getInfo().getCreateTime());
		ownToyTitleTv.setText(resp.getInfo().getShareTitle());
		buyStrTv.setText(resp.getInfo().getBuyStr());
		// The purchase text is filled in but then hidden.
		buyStrTv.setVisibility(View.GONE);
		webView.loadUrl(resp.getInfo().getContentUrl());
		initFragment();
		// Chips are cleared and re-added on each refresh, so reloads do not duplicate them.
		if (resp.getTags()!=null&&tagLayout!=null) {
			tagLayout.removeAllViews();
			for(int i=0; i<resp.getTags().size(); i++){
				final TagEntity tags = resp.getTags().get(i);
				View layout = LayoutInflater.from(this).inflate(R.layout.item_tags_tv, null);
				TextView tv = (TextView) layout.findViewById(R.id.tagTextView);
				tv.setText(tags.getTagStr());
				// Routing by page type: "searchPage" opens the search screen, "informationInfo"
				// opens the info detail and "toyInfo" opens the toy detail. Any other type still
				// shows a chip, with the default look and no click handler.
				if("searchPage".equals(tags.getPageType())){
					layout.setBackground(getResources().getDrawable(R.drawable.shape_tags_searchpage));
					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(OwnToyActivity.this, DbSearchActivity.class);
							// A tag whose searchType is "informationInfo" opens the search screen
							// on that tab; every other search type opens the general search page.
							// In both cases the tag text is sent as both the search string and the
							// tag string.
							if("informationInfo".equals(tags.getSearchType())){
								intent.putExtra("fragmentCode", "informationInfo");
							}else{
								intent.putExtra("fragmentCode", "searchPage");
							}
							intent.putExtra("searchStr", tags.getTagStr());
							intent.putExtra("tagStr", tags.getTagStr());
							intent.putExtra("detailId", tags.getDetailId());
							startActivity(intent);
						}
					});
				}else if("informationInfo".equals(tags.getPageType())){
					layout.setBackground(getResources().getDrawable(R.drawable.shape_tags_info));
					tv.setTextColor(getResources().getColorStateList(R.color.purple));
					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(OwnToyActivity.this, InfoDetailActivity.class);
							intent.putExtra("infoId", tags.getDetailId());
							startActivity(intent);
						}
					});
				}else if("toyInfo".equals(tags.getPageType())){
					layout.setBackground(getResources().getDrawable(R.drawable.shape_tags_info));
					tv.setTextColor(getResources().getColorStateList(R.color.purple));
					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), DbDetailActivity.class);
							intent.putExtra("toyId", tags.getDetailId());
							startActivity(intent);
						}
					});
				}

				tagLayout.addView(layout);
			}
		}
	}

	private void initFragment(){
		// The old fragment is removed so the container holds only the one built from the current
		// resp.
		if(fragment!=null && fragment.isAdded()){
			getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
		fragment = new OwnToyCommentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("ownToyId", resp.getInfo().getOwnToyId());
		// The key is spelled "priaseList"; any reader must use that exact spelling.
		bundle.putSerializable("priaseList", (Serializable) resp.getPraise());
		bundle.putString("praiseNum", resp.getInfo().getLikeCount());
		bundle.putString("praiseState", resp.getInfo().getPraiseState());
		bundle.putSerializable("commentList", (Serializable) resp.getComment());
		bundle.putSerializable("fatherResp", resp);
		fragment.setArguments(bundle);
		// commitAllowingStateLoss lets the transaction run even after state has been saved. If it
		// still throws, the method stops before the text watcher is attached.
		try {
			getSupportFragmentManager().beginTransaction().add(R.id.fragmentRoom, fragment).commitAllowingStateLoss();
		} catch (IllegalStateException e) {
			return;
		}
		// Each successful call attaches one more watcher to the same EditText; every watcher
		// rebuilds commentReq from the current text.
		commentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// keep replying only while the quoted "@name: " prefix is intact
				if(event!=null && s.length()>=quoteLenght){
					// Example: replying to "Bo" sets the box to "@Bo: " and quoteLenght to 5.
					// Typing "hi" gives length 7, so buildReplyReq sends "hi" with the parent id.
					// Backspacing into the prefix drops the length below 5, which clears event,
					// and the full text goes out as a plain comment.
					buildReplyReq();
				}else{
					// Once cleared, the reply target is gone; retyping the prefix does not bring
					// it back.
					event = null;
					buildCommentReq();
				}
			}
		});
	}
	
	@OnClick(R.id.editLayout)
	public void editLayoutOnClick(View v){
		// The tapped placeholder bar is hidden and the real input bar shown in its place;
		// hideKeyBoard reverses both.
		v.setVisibility(View.GONE);
		showKeyBoard(commentEdit);
		commentEditLayout.setVisibility(View.VISIBLE);
		commentEdit.requestFocus();
	}

	public void showKeyBoard(EditText editText){
		KeyBoardUtils.openKeybord(editText, this);
		// Read by the WebView touch listener to decide whether a tap should close the input.
		showKeyBoard = true;
	}
	
	private void hideKeyBoard(){
		editLayout.setVisibility(View.VISIBLE);
		commentEditLayout.setVisibility(View.GONE);
		commentEdit.clearFocus();
		KeyBoardUtils.closeKeybord(commentEdit, this);
		showKeyBoard = false;
	}
	
	private int deviationHight = -1;
	private int nativeHight = -1;
	private boolean showKeyBoard = false; 
	
	@Override
	protected void onDestroy() {
		rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(null);
		// Unregisters so the bus stops delivering events to this finished activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@OnClick(R.id.send)
	public void send(View v){
		// Only the trimmed text is checked for emptiness; the request itself carries the untrimmed
		// content captured by the text watcher.
		final String commentContent = commentEdit.getText().toString().trim();
		if(TextUtils.isEmpty(commentContent)){
			return;
		}
		// The button stays disabled until either callback re-enables it, which blocks a second
		// submit while one is in flight.
		setSendUnenable();
		UcenterService.ownToyComment(DomainUtils.getParams(commentReq), new RequestCallBack<String>() {

			@Override
			public void onSuccess(
					com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
				Log.i("infoService", "infoComment onSuccess:"+responseInfo.result);
				// The local comment gets a month-day hour-minute timestamp and canDelete "yes",
				// but commentComp ignores it and reloads the fragment instead.
				SimpleDateFormat formatter = new SimpleDateFormat ("MM-dd HH:mm");
				Date curDate = new Date(System.currentTimeMillis());
				SubjectComment comment = new SubjectComment();
				comment.setCanDelete("yes");
				comment.setCommentContent(commentContent);
				String timeStr = formatter.format(curDate);
				comment.setCreateTime(timeStr);
				commentComp(comment);
				Toast.makeText(OwnToyActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
				event = null;
				// Clearing the text right afterwards runs the watcher with event null. That calls
				// buildCommentReq, which replaces the null commentReq with a fresh empty request,
				// so the next send has an object to use.
				commentReq = null;
				commentEdit.setText("");
				setSendEnable();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("infoService", "infoComment onFailure:"+msg);
				setSendEnable();
			}
			
		});
		// Runs as soon as the request starts, without waiting for the response.
		hideKeyBoard();
	}
	private PutongDialog reportDialog;
	
	
	/**
	 * The report confirmation only shows a toast and dismisses; it sends no request.
	 */
	private void initReportDialog() {
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_report, null);
		reportDialog = new PutongDialog(this, v);
		TextView cancel = (TextView) v.findViewById(R.id.cancelTv);
		TextView delete = (TextView) v.findViewById(R.id.deleteTv);
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reportDialog.dismiss();
			}
		});
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(OwnToyActivity.this, "举报成功！", Toast.LENGTH_SHORT).show();
				reportDialog.dismiss();
			}
		});
	}
	
	
	@OnClick(R.id.portrait)
	public void portraitOnClick(View v){
		// Reads the author id from resp, which is set by the first successful load.
		Intent intent = new Intent(this, UcenterActivity.class);
		intent.putExtra("userId", resp.getInfo().getUserId());
		startActivity(intent);
	}
	
	@OnClick(R.id.titleRightBtn)
	public void eidt(View v){
		if(resp != null){
			// Shown at the bottom centre of the window with zero offsets; the title view only
			// supplies the window token.
			popupWindow.showAtLocation(findViewById(R.id.titleTextView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	
	
	private void initPop() {
		View popView = LayoutInflater.from(this).inflate(R.layout.pop_owntoy, null);
		TextView shareTv = (TextView) popView.findViewById(R.id.shareTv);
		TextView reportTv = (TextView) popView.findViewById(R.id.reportTv);
		TextView deleteTv = (TextView) popView.findViewById(R.id.deleteTv);
		TextView editTv = (TextView) popView.findViewById(R.id.editTv);
		// Owner check: when the logged-in user wrote the post, delete and edit appear and report
		// is hidden. For anyone else, only share and report are shown.
		if(PutongApplication.getLoginResp().getUserId().equals(resp.getInfo().getUserId())){
			deleteTv.setVisibility(View.VISIBLE);
			editTv.setVisibility(View.VISIBLE);
			reportTv.setVisibility(View.GONE);
		}else{
			deleteTv.setVisibility(View.GONE);
			editTv.setVisibility(View.GONE);
			reportTv.setVisibility(View.VISIBLE);
		}
		// The final true makes the popup focusable, so it receives key events such as back.
		popupWindow = new PopupWindow(popView ,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true);
		shareTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				share();
			}
		});
		reportTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reportDialog.show();
			}
		});
		deleteTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
				popupWindow.dismiss();
			}
		});
		editTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OwnToyActivity.this, EditOwnToyActivity.class);
				intent.putExtra("ownToyId", resp.getInfo().getOwnToyId());
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		// An empty background together with outside-touchable lets a tap outside the popup dismiss
		// it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());  
		popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true); 
	}
	
	private void share() {
		// Stops sharing before the detail has loaded.
		if(resp == null){
			Toast.makeText(this, "数据加载中", Toast.LENGTH_SHORT).show();
		}else{
			ShareSDK.initSDK(this);
			OwnToyDetail info = resp.getInfo();
			OnekeyShare oks = new OnekeyShare();
			oks.disableSSOWhenAuthorize(); 
			// The share URL fills the title link, the main link and the site link; the description
			// serves as both the text and the comment.
			oks.setTitle(info.getShareTitle());
			oks.setTitleUrl(info.getShareUrl());
			oks.setText(info.getShareDescribe());
			oks.setImageUrl(info.getSharePhoto());
			oks.setUrl(info.getShareUrl());
			oks.setComment(info.getShareDescribe());
			oks.setSite(getString(R.string.app_name));
			oks.setSiteUrl(info.getShareUrl());
			// 启动分享GUI
			oks.show(this);
		}
	}
	private PutongDialog dialog;
	/**
	 * Rebuilt on every refresh; confirming calls deleteOwnToy, while cancelling only dismisses.
	 */
	private void initDeleteDialog() {
		View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_owntoy_delete, null);
		dialog = new PutongDialog(this, dialogLayout);
		TextView tv = (TextView) dialogLayout.findViewById(R.id.dialogTv);
		tv.setText("是否要删除分享？");
		dialogLayout.findViewById(R.id.cancelTv).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialogLayout.findViewById(R.id.deleteTv).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				deleteOwnToy();
			}
		});
	}

	private void deleteOwnToy(){
		// Sent as plain body parameters rather than through DomainUtils.getParams like the other
		// requests.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", PutongApplication.getLoginResp().getUserId());
		params.addBodyParameter("ownToyId", resp.getInfo().getOwnToyId());
		UcenterService.deleteOwnToy(params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Toast.makeText(OwnToyActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				// Sets the shared RefreshList flag and posts a UcenterEvent before closing, so
				// listeners elsewhere can react to the deletion.
				RefreshList.ucenterFragment = true;
				EventBus.getDefault().post(new UcenterEvent(789, 12020));
				finish();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the screen stays open with the post still shown.
				Toast.makeText(OwnToyActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
			
		});
	}
	
	/**
	 * The argument is not read; the fragment reloads instead of appending the new comment.
	 */
	private void commentComp(SubjectComment comment){
		fragment.refresh();
	}
	
	private int quoteLenght = -1;
	/**
	 * Reuses the existing request object and creates one only if send has nulled it. It then sets
	 * the parent id and the target user from the pending CommentEvent.
	 */
	private void buildReplyReq(){
		if(event!=null){
			if(commentReq==null){
				commentReq=new OwnToyCommentReq();
			}
			commentReq.setOwnToyId(ownToyId);
			String commentText = commentEdit.getText().toString();
			// Only the text after the quoted prefix is sent. The watcher has already checked that
			// the text is at least quoteLenght long, so the substring cannot overflow.
			commentReq.setCommentContent(commentText.substring(quoteLenght));
			commentReq.setFatherCommentId(event.getFatherId());
			commentReq.setCommentUserId(event.getCommentUserId());
		}
	}
	
	/**
	 * Starts as an empty request; the text watcher replaces or fills it as the user types.
	 */
	private OwnToyCommentReq commentReq = new OwnToyCommentReq();
	/**
	 * Always creates a new request, so the parent id and target user from an earlier reply do not
	 * carry over into a plain comment.
	 */
	private void buildCommentReq(){
		commentReq = new OwnToyCommentReq();
		commentReq.setOwnToyId(ownToyId);
		commentReq.setCommentContent(commentEdit.getText().toString());
	}

	/**
	 * Delivered on the main thread by EventBus. An empty or "-1" parent id means there is no reply
	 * target, so only the reload runs; otherwise the box is prepared for a reply first.
	 */
	public void onEventMainThread(CommentEvent event){
		Log.i("Huskar", new StringBuilder(String.valueOf(event.getFatherId())).append(" ").append(event.getName()).toString());
		if(!TextUtils.isEmpty(event.getFatherId())&&!"-1".equals(event.getFatherId())){
			reply(event);
		}
		initData();
	}
	public void onEventMainThread(EditAction event){
		// Action 5 reloads the detail and action 6 closes the screen; other codes are ignored.
		switch(event.getAction()){
		case 5:
			initData();
			break;
		case 6:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Pending reply target; null means the box is in plain-comment mode.
	 */
	private CommentEvent event;
	
	private void reply(CommentEvent event){
		// Performs the placeholder bar's click, so the input bar and keyboard open exactly as they
		// do for a manual tap.
		editLayout.callOnClick();
		commentEdit.requestFocus();
		String text;
		// Without a name the prefix is a single space, so quoteLenght becomes 1 and the reply
		// content is everything after it.
		if (event.getName()==null) {  
	         text = " ";
		}else{
			text = "@" + event.getName() + ": ";  
		}
		// setText fires the watcher while event and quoteLenght still hold their old values; the
		// new reply target takes effect from the next edit onward.
		commentEdit.setText(text);  
		commentEdit.setSelection(text.length());  
		quoteLenght = text.length();
		this.event = event;
	}
	/**
	 * The enabled state and the background are switched together, so the button looks disabled
	 * while a send is in flight.
	 */
	private void setSendEnable(){
		send.setEnabled(true);
		send.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_send_enable));
	}
	private void setSendUnenable(){
		send.setEnabled(false);
		send.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_send_unenable));
	}
}
