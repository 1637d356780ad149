/*
 * Shows the user's own invite code, the user who invited them and the friends they invited, all
 * from one server reply. onCreate sends the request, and the callback parses the reply's data part
 * into resp and calls refresh, which fills the code, the declaration text and both lists. resp is
 * the shared state for every handler; each one checks it for null, so taps on subject and copy do
 * nothing until the reply has arrived. Rows open a user's page, or the code-entry screen when no
 * inviter is recorded, and a result code of 100 from a launched screen closes this one.
 */
package com.android.ukelili.putong.ucenter.setting;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.info.SubjectDetailActivity;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.ucenter.InvitationCodeActivity;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putongdomain.module.InvitationEntity;
import com.android.ukelili.putongdomain.request.BaseRequest;
import com.android.ukelili.putongdomain.response.ucenter.InvitationResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.XCRoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class InvitationActivity extends BaseActivity {

	/**
	 * 邀请码TextView
	 */
	@ViewInject(R.id.invitationCodeTv)
	private TextView invitationCodeTv;

	/**
	 * 我输入过的邀请码ll
	 */
	@ViewInject(R.id.beInvitationLayout)
	private LinearLayout beInvitationLayout;

	/**
	 * 我邀请的好友ll
	 */
	@ViewInject(R.id.invitationLayout)
	private LinearLayout invitationLayout;
	/**
	 * 邀请码说明
	 */
	@ViewInject(R.id.titleRightBtn)
	private TextView declareTv;
	/**
	 * 邀请码resp
	 */
	private InvitationResp resp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation);
		ViewUtils.inject(this);
		initData();
	}

	/**
	 * @Des:请求邀请码
	 * @return void 返回类型
	 */
	private void initData() {
		BaseRequest req = new BaseRequest();
		// The request carries only the base fields; JsonUtils pulls out the data part of the reply
		// before fastjson maps it onto InvitationResp.
		UcenterService.invitation(DomainUtils.getParams(req), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("Huskar", "invitation onSuccess" + responseInfo.result);
				String json = JsonUtils.getData(responseInfo.result);
				resp = JSON.parseObject(json, InvitationResp.class);
				refresh();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("Huskar", "invitation onFailure" + msg);
			}
		});
	}

	/**
	 * @Des:刷新界面
	 * @return void 返回类型
	 */
	private void refresh() {
		// Runs once per successful reply; each call adds new rows to both layouts rather than
		// replacing existing ones.
		if (resp != null) {
			invitationCodeTv.setText(resp.getMyInviteCode().getInviteCode());
			// The declaration text goes on the title bar's right button, which this screen uses as
			// a label.
			declareTv.setText(resp.getDeclare().getDeclareStr());
			initBeInvitation();
			initInvitation();
		}
	}

	/**
	 * @Des:初始化我输入过的邀请码列表
	 * @return void 返回类型
	 */
	private void initBeInvitation() {
		// Exactly one row is added here: a filled-in inviter row that opens that user's page, or
		// the bare inflated layout that opens the code-entry screen.
		if (resp != null) {
			final InvitationEntity invitation = resp
					.getBeInviteUser();
			View v = LayoutInflater.from(this).inflate(
					R.layout.layout_invitation, null);
			XCRoundImageView portrait = (XCRoundImageView) v
					.findViewById(R.id.portrait);
			TextView nickNameTv = (TextView) v.findViewById(R.id.nickNameTv);
			TextView timeTv = (TextView) v.findViewById(R.id.timeTv);
			// 我输入过的邀请码
			if (invitation != null && !TextUtils.isEmpty(invitation.getUserId())) {
				XUtilsImageLoader.getInstance(this).displayRoundImage(portrait,
						invitation.getHeadPhoto());
				nickNameTv.setText(invitation.getUserName());
				timeTv.setText(invitation.getInviteTime());
				final Intent intent = new Intent(this, UcenterActivity.class);
				intent.putExtra("userId", invitation.getUserId());
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(intent);
					}
				});
				beInvitationLayout.addView(v);
			} else {
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(InvitationActivity.this,
								InvitationCodeActivity.class);
						// Request code 233 is not checked on return; onActivityResult reacts to
						// the result code alone.
						startActivityForResult(intent, 233);
					}
				});
				beInvitationLayout.addView(v);
			}
		}
	}

	/**
	 * @Des:初始化邀请好友列表
	 * @return void 返回类型
	 */
	private void initInvitation() {
		if (resp != null) {
			// Adds one row per invited friend, in list order. Each listener captures its own
			// Intent, so a tap opens that friend's page.
			List<InvitationEntity> list = resp.getInviteUser()
					.getList();
			for (int i = 0; i < list.size(); i++) {
				View v = LayoutInflater.from(this).inflate(
						R.layout.layout_invitation, null);
				XCRoundImageView portrait = (XCRoundImageView) v
						.findViewById(R.id.portrait);
				TextView nickNameTv = (TextView) v.findViewById(R.id.nickNameTv);
				TextView timeTv = (TextView) v.findViewById(R.id.timeTv);
				final InvitationEntity invitation = list.get(i);
				XUtilsImageLoader.getInstance(this).displayRoundImage(portrait,
						invitation.getHeadPhoto());
				nickNameTv.setText(invitation.getUserName());
				timeTv.setText(invitation.getInviteTime());
				final Intent intent = new Intent(this, UcenterActivity.class);
				intent.putExtra("userId", invitation.getUserId());
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(intent);
					}
				});
				invitationLayout.addView(v);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 100 from any launched screen also closes this one.
		if (resultCode == 100) {
			finish();
		}
	}

	/**
	 * @Des:活动详情
	 * @return void 返回类型
	 */
	@OnClick(2131296325)
	public void subject(View v) {
		// Ignored until the reply has arrived, and when the declare part has an empty album id.
		if (resp != null && !TextUtils.isEmpty(resp.getDeclare().getAlbumId())) {
			Intent intent = new Intent(this, SubjectDetailActivity.class);
			intent.putExtra("albumId", resp.getDeclare().getAlbumId());
			startActivity(intent);
		}
	}

	/**
	 * @Des:返回上级界面
	 * @return void 返回类型
	 */
	@OnClick(2131296318)
	public void back(View v) {
		finish();
	}

	/**
	 * @Des:复制邀请码
	 * @return void 返回类型
	 */
	@OnClick(R.id.layoutCopy)
	public void coyp(View v) {
		// Before the reply arrives the tap is ignored; after it, the same code shown on screen is
		// put on the clipboard and a toast confirms.
		if (resp != null) {
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(resp.getMyInviteCode().getInviteCode());
			showToast("已复制");
		}

	}
}
