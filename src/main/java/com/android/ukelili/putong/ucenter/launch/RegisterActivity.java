/*
 * Signs a user in either by phone check code or through QQ, WeChat or Weibo via ShareSDK, then
 * stores the account and opens HomeActivity. On the phone path, getcheckCode requests a code and
 * starts a 60-second button countdown driven by handler and runnable. login then verifies the
 * code, and on a non-empty result other than 201 it posts a phone login. The third-party buttons
 * authorize through ShareSDK, and onComplete passes the user data to a builder for that platform.
 * Both paths end in postLogin, which stores the response, sets the request headers and moves to
 * the home screen.
 */
package com.android.ukelili.putong.ucenter.launch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.info.HomeActivity;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putongdomain.module.UserAccount;
import com.android.ukelili.putongdomain.request.BaseRequest;
import com.android.ukelili.putongdomain.request.ucenter.GetCheckCodeReq;
import com.android.ukelili.putongdomain.request.ucenter.LoginReq;
import com.android.ukelili.putongdomain.request.ucenter.VerifyCheckCodeReq;
import com.android.ukelili.putongdomain.response.BaseResponse;
import com.android.ukelili.putongdomain.response.ucenter.LoginResp;
import com.android.ukelili.utils.NetworkDetector;
import com.android.ukelili.utils.SPUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class RegisterActivity extends BaseActivity implements PlatformActionListener {
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	public final static int PLATFORM_QQ = 2;
	public final static int PLATFORM_WECHAT = 3;
	public final static int PLATFORM_WEIXING = 4;

	@ViewInject(R.id.getCheckCodeBtn)
	private TextView getCheckCodeBtn;

	@ViewInject(R.id.phoneNumView)
	private EditText phoneNumView;

	@ViewInject(R.id.chickCodeView)
	private EditText chickCodeEt;

	@ViewInject(R.id.loginBtn)
	private TextView loginBtn;

	@ViewInject(R.id.skipView)
	private TextView skipView;

	/**
	 * Trimmed number saved by checkPhoneNum and sent with the check code request.
	 */
	private String phoneNum = null;

	/**
	 * Last parsed login response. saveUser reads it, so it must be set before saveUser runs.
	 */
	private LoginResp loginResp = null;

	private String platformName = "";// qq weixin weibo
	/**
	 * Seconds left on the check code countdown. setCheckCodeUnenabled resets it to 60.
	 */
	private int count = 60;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Each tick shows one second less, and the tick after 0s re-enables the button. Trace:
			// 60 ticks take the label from 59s down to 0s, and the 61st tick, about 61 s after the
			// tap, restores the button.
			if (count > 0) {
				count--;
				getCheckCodeBtn.setText(new StringBuilder(String.valueOf(count)).append("s").toString());
			} else {

				setCheckCodeEnable();
			}
		}
	};

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Reposts itself every second until setCheckCodeEnable removes it. The message's what
			// value is never read.
			handler.sendEmptyMessage(-1);
			handler.postDelayed(runnable, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);

		initView();
	}

	private void initView() {

	}

	/**
	 * 获取校验码
	 * 
	 * @param v
	 */
	@OnClick(R.id.getCheckCodeBtn)
	public void getcheckCode(View v) {
		if (checkPhoneNum()) {
			// The button is disabled and the countdown starts before the request is sent, so taps
			// on the disabled button do nothing until the countdown ends, whatever the request's
			// outcome.
			setCheckCodeUnenabled();
			GetCheckCodeReq req = new GetCheckCodeReq();
			req.setUser_mobile(phoneNum);
			UcenterService.getCheckCode(DomainUtils.getParams(req), new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("ucenterService", "getCheckCode onSuccess");
					Log.i("ucenterService", "getCheckCode resp:" + responseInfo.result);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.i("ucenterService", "getCheckCode onFailure" + msg);
				}
			});
		}
	}

	/**
	 * 获取验证码控件不可用
	 */
	private void setCheckCodeUnenabled() {
		getCheckCodeBtn.setEnabled(false);
		getCheckCodeBtn.setBackgroundResource(R.drawable.shape_checkcode_unenable);
		getCheckCodeBtn.setText("60s");
		// Reset here so that every countdown starts again from 60.
		count = 60;
		handler.postDelayed(runnable, 1000);
	}

	/**
	 * 获取验证码控件可用
	 */
	private void setCheckCodeEnable() {
		// Stops the ticking so that no later tick overwrites the restored label.
		handler.removeCallbacks(runnable);
		getCheckCodeBtn.setEnabled(true);
		getCheckCodeBtn.setBackgroundResource(R.drawable.shape_chickcode);
		getCheckCodeBtn.setText("获取验证码");
	}

	/**
	 * 比对验证码
	 */
	private void contrastCheckCode() {
		VerifyCheckCodeReq req = new VerifyCheckCodeReq();
		// Reads the field's current text, not the phoneNum saved when the code was requested.
		req.setUser_mobile(phoneNumView.getText().toString().trim());
		req.setCode(chickCodeEt.getText().toString().trim());
		verifyCheckCode(DomainUtils.getParams(req));
	}

	/**
	 * 存储用户信息
	 */
	private void saveUser() {
		// With no response, nothing is written and only an error is logged.
		if (loginResp == null)
			Log.e("Putong", "loginResp为空");
		else {
			UserAccount user = new UserAccount();
			user.setLoginResp(loginResp);
			// 存储用户信息
			SPUtils.writeUserAccount(user);
		}
	}

	/**
	 * 验证手机号码
	 */
	private boolean checkPhoneNum() {
		boolean isChick = false;
		phoneNum = phoneNumView.getText().toString().trim();
		// Only emptiness and length are checked. For example, " 13800000000 " trims to 11
		// characters and passes, as do any 11 characters.
		if (TextUtils.isEmpty(phoneNum)) {
			Toast.makeText(RegisterActivity.this, "主人，请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (phoneNum.length() != 11) {
			Toast.makeText(RegisterActivity.this, "主人，手机号不正确哦", Toast.LENGTH_SHORT).show();
		} else {
			isChick = true;
		}
		return isChick;
	}

	/**
	 * 跳过登录
	 * 
	 * @param v
	 */
	@OnClick(R.id.skipView)
	public void skip(View v) {
	}

	/**
	 * 登录
	 * 
	 * @param v
	 */
	@OnClick(R.id.loginBtn)
	public void login(View v) {
		// Network state is checked first, and with no network no request is sent.
		if (NetworkDetector.detect(this)) {
			contrastCheckCode();
		} else {
			showToast("主人，你的网络好像不可用o(≧口≦)o");
		}
	}

	private void startHome() {
		startActivity(new Intent(this, HomeActivity.class));
		// Finishing this screen means back does not return to the login screen.
		finish();
	}

	@ViewInject(R.id.qq)
	private TextView qq;

	/**
	 * qq登录
	 * 
	 * @param v
	 */
	@OnClick(R.id.qq)
	public void qqLoginOnClick(View v) {
		Log.i("Huskar", "qqLoginOnClick");
		platformName = "qq";
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		authorize(qq);
		// The tapped button stays disabled until dissmissProgressBar or postLogin's outcome
		// enables all three again.
		v.setEnabled(false);
		showProgressBar();
	}

	@ViewInject(R.id.wechat)
	private TextView wechat;
	private boolean isToWechat = false;

	/**
	 * 微信登录
	 * 
	 * @param v
	 */
	@OnClick(R.id.wechat)
	public void wechatLoginOnClick(View v) {
		Log.i("Huskar", "wechatLoginOnClick");
		platformName = "weixin";
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		authorize(wechat);
		v.setEnabled(false);
		// Marks that WeChat is opening, so onPause can clear the progress bar when the screen is
		// left.
		isToWechat = true;
		showProgressBar();
	}

	@ViewInject(R.id.weibo)
	private TextView weibo;

	/**
	 * 微博登录
	 * 
	 * @param v
	 */
	@OnClick(R.id.weibo)
	public void weiboLoginOnClick(View v) {
		Log.i("Huskar", "weiboLoginOnClick");
		platformName = "weibo";
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.SSOSetting(true);
		authorize(weibo);
		v.setEnabled(false);
		showProgressBar();

		// Weibo login also empties the phone and code fields.
		clearText();
	}

	/**
	 * 校验验证码
	 * 
	 * @param params
	 */
	private void verifyCheckCode(RequestParams params) {
		UcenterService.verifyCheckCode(params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService", "verifyCheckCode onSuccess:" + responseInfo.result);
				BaseResponse<String> base = JsonUtils.getBase(responseInfo.result);
				// 如果返回信息code为空则验证失败
				if (TextUtils.isEmpty(base.getCode())) {
					Toast.makeText(RegisterActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
				} else if ("201".equals(base.getCode())) {
					Toast.makeText(RegisterActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
				} else {
					localLogin();
					
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure is only logged, and no toast appears.
				Log.i("ucenterService", "verifyCheckCode onFailure:" + msg);
			}
		});
	}
	/**
	 * 本地登录
	 */
	private void localLogin(){
		LoginReq req = new LoginReq();
		// Phone login uses the trimmed phone text as uid and passes no third-party data.
		req.setLoginType("phone");
		LoginReq.setPutongVersion(PutongApplication.putongVersion);
		req.setUid(phoneNumView.getText().toString().trim());
		postLogin(DomainUtils.getParams(req), null);
	}
	
	// --------------第三方登录相关代码----------------
	/**
	 * 授权开始
	 * 
	 * @param plat
	 */
	private void authorize(Platform plat) {
		// This activity receives onComplete, onError or onCancel. showUser asks for user info,
		// which onComplete matches as ACTION_USER_INFOR.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	@Override
	public void onCancel(Platform plat, int action) {
		dissmissProgressBar();
		Log.i("ShareSDK", plat.getName() + " onCancel");
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Log.i("ShareSDK", platform.getName() + "登录 onComplete");
		// Only the user-info action leads to a login, and the platform name picks which builder
		// runs.
		if (action == Platform.ACTION_USER_INFOR) {
			Log.i("UserCenter", "第三方登录平台  = " + platform.getName() + " " + platform.getDb().getUserName());
			if (platform.getName().equals(QQ.NAME)) {
				qqLogin((QQ) platform, res);
			} else if (platform.getName().equals(Wechat.NAME)) {
				weChatLogin((Wechat) platform, res);
			} else if (platform.getName().equals(SinaWeibo.NAME)) {
				sinaWeiboLogin((SinaWeibo) platform, res);
			}
		}
	}

	@Override
	public void onError(Platform plat, int action, Throwable throwable) {
		dissmissProgressBar();
		Log.i("ShareSDK", plat.getName() + " onError");
	}

	/**
	 * qq登录
	 * 
	 * @param platform
	 */
	private void qqLogin(QQ platform, HashMap<String, Object> res) {
		RequestParams params = buildThridPartyLoginParams(platform);
		params.addBodyParameter("loginType", "qq");
		params.addBodyParameter("userInfo[nickname]", platform.getDb().getUserName());
		// res must hold figureurl_qq_2, and its toString is sent as the avatar.
		params.addBodyParameter("userInfo[figureurl_qq_2]", res.get("figureurl_qq_2").toString());

		postLogin(params, res);
	}

	/**
	 * 微信登录
	 * 
	 * @param platform
	 */
	private void weChatLogin(Wechat platform, HashMap<String, Object> res) {
		RequestParams params = buildThridPartyLoginParams(platform);
		params.addBodyParameter("loginType", "weixin");
		// WeChat's openid comes from res, while the rest comes from the platform's stored data.
		params.addBodyParameter("userInfo[openid]", res.get("openid").toString());
		params.addBodyParameter("userInfo[nickname]", platform.getDb().getUserName());
		params.addBodyParameter("userInfo[headimgurl]", platform.getDb().getUserIcon());

		postLogin(params, res);
	}

	/**
	 * 微博登录
	 * 
	 * @param platform
	 */
	private void sinaWeiboLogin(SinaWeibo platform, HashMap<String, Object> res) {
		RequestParams params = buildThridPartyLoginParams(platform);
		params.addBodyParameter("loginType", "weibo");
		// Weibo's id and token come from the platform's stored data, not from res.
		params.addBodyParameter("userInfo[id]", platform.getDb().getUserId());
		params.addBodyParameter("userInfo[android_token]", platform.getDb().getToken());
		params.addBodyParameter("userInfo[name]", platform.getDb().getUserName());
		params.addBodyParameter("userInfo[avatar_large]", platform.getDb().getUserIcon());

		postLogin(params, res);
	}

	private void postLogin(RequestParams params, HashMap<String, Object> res) {
		// Both model fields get the same value from initModel.
		params.addBodyParameter("deviceModel", PutongApplication.initModel());
		params.addBodyParameter("phoneModel", PutongApplication.initModel());
		UcenterService.login(params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService", "thridPartyLogin onSuccess");
				try {
					loginResp = JsonUtils.getDataObj(responseInfo.result, LoginResp.class);
					// The response goes to the application first because buildHttpHeader reads the
					// user id back from there.
					PutongApplication.setLoginResp(loginResp);
					saveUser();
					// Any exception in these steps, including a null loginResp, lands in the catch
					// below.
					buildHttpHeader(loginResp.getToken());

					startHome();

					dissmissProgressBar();
					qq.setEnabled(true);
					wechat.setEnabled(true);
					weibo.setEnabled(true);

				} catch (Exception e) {
					// A refused login has no data: the buttons come back and the user is told.
					dissmissProgressBar();
					showToast("验证失败");
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("ucenterService", "thridPartyLogin onFailure:" + msg);
				// A failed request ends the progress bar and re-enables the buttons without
				// showing a message.
				dissmissProgressBar();
				qq.setEnabled(true);
				wechat.setEnabled(true);
				weibo.setEnabled(true);
			}
		});
	}

	@Override
	protected void onPause() {
		// WeChat sign-in pauses this screen, and the flag makes that pause clear the progress bar
		// once.
		if (isToWechat) {
			isToWechat = false;
			dissmissProgressBar();
		}
		super.onPause();
	}

	@Override
	public void dissmissProgressBar() {
		// Also re-enables every third-party button, so onCancel and onError free them as well.
		super.dissmissProgressBar();
		qq.setEnabled(true);
		wechat.setEnabled(true);
		weibo.setEnabled(true);
	}

	/**
	 * 清空登录界面的输入框
	 */
	private void clearText() {
		phoneNumView.setText("");
		chickCodeEt.setText("");
	}

	private void buildHttpHeader(String mToken) {
		// Must run after PutongApplication.setLoginResp, because the user id comes from there.
		BaseRequest.buildBaseParams(mToken, PutongApplication.getLoginResp().getUserId(),PutongApplication.putongVersion);
	}

	private RequestParams buildThridPartyLoginParams(Platform platName) {
		RequestParams params = new RequestParams();
		// Every third-party request starts with the version and the platform's user id.
		params.addBodyParameter("putongVersion", PutongApplication.putongVersion);
		params.addBodyParameter("uid", platName.getDb().getUserId());
		return params;
	}

}
