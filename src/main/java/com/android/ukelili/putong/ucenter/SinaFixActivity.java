/*
 * Binds a Sina Weibo account to the user. The login button starts ShareSDK authorization with this
 * activity as the PlatformActionListener; onComplete passes the Weibo user id to fix(), which
 * calls UcenterService.fix1 and closes the screen on success. The login button is disabled from
 * the tap until authorization or the request fails or is cancelled. The "out" button switches to
 * RegisterActivity, and the back key needs a second press within two seconds, after which the
 * process is killed.
 */
package com.android.ukelili.putong.ucenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.ucenter.launch.RegisterActivity;
import com.android.ukelili.putongdomain.request.ucenter.Fix1Req;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

public class SinaFixActivity extends BaseActivity implements
		PlatformActionListener {

	@ViewInject(R.id.login)
	private TextView login;

	/**
	 * Time of the last back press in milliseconds; starting at 0 makes the first press always show
	 * the hint, since the difference is far over 2000.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_fix_1);
		ViewUtils.inject(this);
	}

	@OnClick(R.id.login)
	public void login(View v) {
		loginSina();
	}

	@OnClick(R.id.out)
	public void out(View v) {
		Intent in = new Intent(this, RegisterActivity.class);
		startActivity(in);
		finish();
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		login.setEnabled(true);
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		// The button stays disabled after authorization while fix1 sends the Weibo user id.
		// onCancel, onError and a failed fix1 re-enable it.
		fix(arg0.getDb().getUserId());
		login.setEnabled(false);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		showToast("网络不佳，请重试");
		login.setEnabled(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Action 0 is ACTION_DOWN, so the key-up of the same press is not counted as a second
		// press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
			// Presses at 10000 and 11500 differ by 1500, so the second kills the process; a press
			// at 13000 instead shows the hint again and resets exitTime.
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			// Consuming the back key means this screen is never left through normal back handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void loginSina() {
		final Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.SSOSetting(false);
		authorize(weibo);
		// Disabled right away so repeated taps cannot start several authorizations at once.
		login.setEnabled(false);
	}

	private void authorize(Platform plat) {
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		// The outcome arrives through the listener set above, in onComplete, onError or onCancel.
		plat.showUser(null);
	}

	private void fix(String sinaId) {
		Fix1Req req = new Fix1Req();
		req.setSinaId(sinaId);
		UcenterService.fix1(DomainUtils.getParams(req),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("Huskar", "fix1 onSuccess:" + responseInfo.result);
						showToast("登录成功");
						finish();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("Huskar", "fix1 onSuccess:" + msg);
						showToast("网络不佳，请重试");
						login.setEnabled(true);
					}
				});
	}

}
