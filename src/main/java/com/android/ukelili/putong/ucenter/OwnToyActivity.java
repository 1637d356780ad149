/*
 * Shows one owned-toy post with its comments, lets the viewer comment, and lets the owner delete
 * it. onCreate injects the annotated views, initData sends the detail request for the ownToyId
 * extra, and initView sets up the title and touch handling. When the detail arrives, refresh fills
 * the header and loads the content URL into the WebView. It also shows the delete button only to
 * the owner, rebuilds the delete dialog and replaces the CommentFragment. Sending a comment posts
 * it, and on success adds a locally built copy to the top of the fragment's list. Deleting
 * finishes the screen after setting a static flag in RefreshList.
 */
package com.android.ukelili.putong.ucenter;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putong.eventbus.RefreshList;
import com.android.ukelili.putong.info.CommentFragment;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putongdomain.module.CommentEntity;
import com.android.ukelili.putongdomain.module.SubjectComment;
import com.android.ukelili.putongdomain.request.ucenter.OwnToyDetailReq;
import com.android.ukelili.putongdomain.response.ucenter.OwnToyDetailResp;
import com.android.ukelili.utils.KeyBoardUtils;
import com.android.ukelili.utils.TitleBarUtil;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.PutongDialog;
import com.android.ukelili.view.XCRoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OwnToyActivity extends BaseActivity {
	public static final String OWNTOY_ID = "ownToyId";
	@ViewInject(R.id.titleLeftBtn)
	private TextView back;
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	@ViewInject(R.id.titleRightBtn)
	private TextView edit;
	@ViewInject(R.id.nickName)
	private TextView nickName;
	@ViewInject(R.id.fragmentRoom)
	private LinearLayout fragmentRoom;
	@ViewInject(R.id.titleLayout)
	private RelativeLayout titleLayout;
	@ViewInject(R.id.portrait)
	private XCRoundImageView portrait;
	@ViewInject(R.id.timeTv)
	private TextView timeTv;
	@ViewInject(R.id.ownToyTitleTv)
	private TextView ownToyTitleTv;
	@ViewInject(R.id.buyStrTv)
	private TextView buyStrTv;
	@ViewInject(R.id.webView)
	private WebView webView;
	private CommentFragment fragment;
	@ViewInject(R.id.editLayout)
	private LinearLayout editLayout;
	@ViewInject(R.id.commentEdit)
	private EditText commentEdit;
	@ViewInject(R.id.commentEditLayout)
	private LinearLayout commentEditLayout;
	@ViewInject(R.id.send)
	private TextView send;
	private String ownToyId;
	private boolean editable = false;
	@ViewInject(R.id.rootLayout)
	private LinearLayout rootLayout;
	@ViewInject(R.id.titleRightLayout)
	private LinearLayout titleRightLayout;
	/**
	 * deviationHight stays -1 until the first layout pass in getKeyboardHight records the baseline
	 * height difference without a keyboard.
	 */
	private int deviationHight = -1, nativeHight = -1;
	private OwnToyDetailResp resp;
	@ViewInject(R.id.commentTv)
	private TextView commentTv;
	@ViewInject(R.id.commentNumTv)
	private TextView commentNumTv;
	/**
	 * Set by showKeyBoard and cleared by hideKeyBoard, so a touch on the WebView closes the
	 * keyboard only when it was opened here.
	 */
	private boolean showKeyBoard = false;
	private PutongDialog dialog;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_owntoy);
		// Must run before initData and initView, since both use the injected fields.
		ViewUtils.inject(this);
		this.initData();
		this.initView();
	}

	private void initTitle() {
		TitleBarUtil.addTitleMarginTop(titleLayout);
		back.setText("返回");
		edit.setText("删除");
		titleTv.setText("拥有详情");
		// The delete area stays hidden until refresh knows the author. This also means eidt can
		// only be tapped after refresh has created the dialog.
		titleRightLayout.setVisibility(View.GONE);
	}

	private void initView() {
		this.initTitle();
		// Returning false lets the WebView still handle the same touch, for example to scroll,
		// after the keyboard is closed.
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (showKeyBoard) {
					hideKeyBoard();
				}
				return false;
			}
		});
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) commentEditLayout
				.getLayoutParams();
		// Starts with no offset; the global layout listener in getKeyboardHight later raises this
		// margin by the keyboard height.
		params.bottomMargin = 0;
		commentEditLayout.setLayoutParams(params);
	}

	private void initData() {
		this.ownToyId = getIntent().getStringExtra(OWNTOY_ID);
		OwnToyDetailReq req = new OwnToyDetailReq();
		req.setUserId(PutongApplication.getLoginResp().getUserId());
		req.setOwnToyId(ownToyId);
		UcenterService.ownToyDetail(DomainUtils.getParams(req), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService",
						"ownToyDetail onSuccess:" + responseInfo.result);
				// resp stays null until this point, which is why portraitOnClick checks it.
				resp = JSON.parseObject(responseInfo.result,
						OwnToyDetailResp.class);
				refresh();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("ucenterService", "ownToyDetail onFailure:" + msg);
			}
		});
	}

	@OnClick(R.id.titleLeftBtn)
	public void back(View v) {
		hideKeyBoard();
		finish();
	}

	private void refresh() {
		// only the owner may delete
		if (PutongApplication.getLoginResp().getUserId()
				.equals(resp.getInfo().getUserId())) {
			titleRightLayout.setVisibility(View.VISIBLE);
		} else {
			titleRightLayout.setVisibility(View.GONE);
		}
		// The dialog is built again on every refresh and always uses the current resp for the
		// delete request.
		initDeleteDialog();
		XUtilsImageLoader.getInstance(this).displayRoundImage(portrait,
				resp.getInfo().getHeadPhoto());
		nickName.setText(resp.getInfo().getUserName());
		timeTv.setText(resp.getInfo().getCreateTime());
		ownToyTitleTv.setText(resp.getInfo().getToyName());
		buyStrTv.setText(resp.getInfo().getBuyStr());
		webView.loadUrl(resp.getInfo().getContentUrl());
		initFragment();
	}

	private void initFragment() {
		// Removing the previous fragment before adding a new one keeps a single CommentFragment in
		// fragmentRoom when refresh runs again.
		if (fragment != null && fragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().remove(fragment)
					.commit();
		}
		fragment = new CommentFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("priaseList",
				(Serializable) resp.getPraise());
		bundle.putSerializable("commentList",
				(Serializable) resp.getComment());
		bundle.putString("praiseNum", resp.getInfo().getLikeCount());
		bundle.putString("ownToyId", resp.getInfo().getOwnToyId());
		bundle.putString("praiseState", resp.getInfo()
				.getPraiseState());
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragmentRoom, fragment).commit();
	}

	@OnClick({ R.id.editLayout })
	public void editLayoutOnClick(View v) {
		// Tapping the placeholder bar swaps it for the editable row; hideKeyBoard swaps them back.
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

	private void getKeyboardHight() {
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						rootLayout.getWindowVisibleDisplayFrame(r);
						int screenHeight = rootLayout.getRootView()
								.getHeight();
						// Example: a root view 1920 high with a visible frame 1800 high gives 120,
						// which becomes the baseline. With the keyboard open and the frame at
						// 1000, the difference is 920, so the margin becomes 800 and the edit row
						// sits just above the keyboard.
						int heightDifference = screenHeight - (r.bottom - r.top);
						// the first measured difference is the baseline without keyboard
						if (deviationHight < 0) {
							deviationHight = heightDifference;
						}
						Log.i("Huskar", "screenHeight = " + screenHeight
								+ " heightDifference = " + heightDifference);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) commentEditLayout
								.getLayoutParams();
						params.bottomMargin = (heightDifference - deviationHight);
						commentEditLayout.setLayoutParams(params);
					}
				});
	}

	@Override
	protected void onDestroy() {
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(null);
		super.onDestroy();
	}

	@OnClick({ R.id.send })
	public void send(View v) {
		Log.i("infoService", "infoComment start");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", PutongApplication.getLoginResp()
				.getUserId());
		params.addBodyParameter("ownToyId", ownToyId);
		// The trimmed text is captured in a final local so the callback can build the local
		// comment after the edit box has been cleared.
		final String commentContent = commentEdit.getText().toString().trim();
		params.addBodyParameter("commentContent", commentContent);
		UcenterService.ownToyComment(params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("infoService", "infoComment onSuccess:"
						+ responseInfo.result);
				// The local comment's time comes from the device clock in MM-dd HH:mm form, not
				// from the server response.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"MM-dd HH:mm");
				Date curDate = new Date(System.currentTimeMillis());
				SubjectComment comment = new SubjectComment();
				comment.setCanDelete("yes");
				comment.setCommentContent(commentContent);
				String timeStr = formatter.format(curDate);
				comment.setCreateTime(timeStr);
				comment.setHeadPhoto(PutongApplication.getLoginResp()
						.getHeadPhoto());
				comment.setUserId(PutongApplication.getLoginResp().getUserId());
				comment.setUserName(PutongApplication.getLoginResp()
						.getUserName());
				commentComp(comment);
				Toast.makeText(OwnToyActivity.this, "评论成功", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("infoService", "infoComment onFailure:" + msg);
			}
		});
		// Runs as soon as the request is queued, without waiting for its result.
		hideKeyBoard();
	}

	@OnClick(R.id.portrait)
	public void portraitOnClick(View v) {
		if (resp == null) {
			return;
		}
		final Intent intent = new Intent(this, UcenterActivity.class);
		intent.putExtra("userId", resp.getInfo().getUserId());
		startActivity(intent);
	}

	@OnClick(R.id.titleRightBtn)
	public void eidt(View v) {
		dialog.show();
	}

	private void initDeleteDialog() {
		View dialogLayout = LayoutInflater.from(this).inflate(
				R.layout.dialog_owntoy_delete, null);
		dialog = new PutongDialog(this, dialogLayout);
		dialogLayout.findViewById(R.id.cancelTv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialogLayout.findViewById(R.id.deleteTv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						deleteOwnToy();
					}
				});
	}

	private void deleteOwnToy() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", PutongApplication.getLoginResp()
				.getUserId());
		// The id comes from the loaded detail, not from the intent extra.
		params.addBodyParameter("ownToyId", resp.getInfo().getOwnToyId());
		UcenterService.deleteOwnToy(params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Toast.makeText(OwnToyActivity.this, "删除成功", Toast.LENGTH_SHORT)
						.show();
				dialog.dismiss();
				// The static flag is set before finishing so that other screens can read it.
				RefreshList.showFragment = true;
				finish();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(OwnToyActivity.this, "删除失败", Toast.LENGTH_SHORT)
						.show();
				// On failure only the dialog closes, and the screen stays open.
				dialog.dismiss();
			}
		});
	}

	private void commentComp(SubjectComment comment) {
		// fragment is null until the first detail response has built it.
		if (fragment == null) {
			return;
		}
		// the new comment goes on top of the ones the fragment shows now
		ArrayList<CommentEntity> commentData = new ArrayList<CommentEntity>();
		// The list is built fresh each time, so the fragment's current list itself is not changed.
		commentData.add(comment);
		commentData.addAll(fragment.getCommentList());
		fragment.setCommentList(commentData);
		fragment.refresh();
	}
}
