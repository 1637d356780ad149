/*
 * Shows the launch screen, fades in its background, counts app launches and fetches the startup
 * config, then picks the next screen. onCreate records the start time and posts nextPageRunnable.
 * That runnable checks once a second for the config that initConfig's callback stores in resp, and
 * a failed config request is sent again a second later. Once resp is set, a stored user account
 * sends JUN_HOME to the handler and no account sends JUN_REGISTER. The handler opens the chosen
 * screen, starts the filter icon setup and finishes this activity.
 */
package com.android.ukelili.putong.ucenter.launch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.config.GlobalConfig;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.info.HomeActivity;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.util.FilterIconProduce;
import com.android.ukelili.putongdomain.request.BaseRequest;
import com.android.ukelili.putongdomain.response.ucenter.ConfigResp;
import com.android.ukelili.utils.SPUtils;
import com.android.ukelili.view.drapgrid.Configure;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

@SuppressLint("HandlerLeak")
public class LaunchActivity extends BaseActivity {
	/**
	 * Message codes for handler: the runnable sends JUN_HOME and JUN_REGISTER, and handleMessage
	 * also acts on SHUTDOWN.
	 */
	public static final int JUN_HOME = -1;
	public static final int JUN_REGISTER = -2;
	public static final int LOAD_COMPLETE = -3;
	public static final int SHUTDOWN = -4;
	public static final int JUN_WELCOME = -5;
	
	/**
	 * Once maxDelayMillis has passed since startTimeMillis, each poll may show the slow-network
	 * toast. delayMillis is both the poll interval and the retry delay for the config request.
	 */
	private long maxDelayMillis = 8 * 1000;
	private long delayMillis = 1000;
	private long startTimeMillis = 0;
	
	@ViewInject(R.id.launchBackgroundView)
	private TextView launchBackgroundView;

	/**
	 * Set only by initConfig's success callback. nextPageRunnable treats null as still loading, so
	 * a response that parses to null keeps the polling going.
	 */
	private ConfigResp resp;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Whatever the message, the code after the switch starts the icon setup and finishes
			// the activity, so each handled message leaves this screen.
			switch (msg.what) {
			case JUN_HOME:
				startActivity(new Intent(LaunchActivity.this, HomeActivity.class));
				break;
			case JUN_REGISTER:
				GlobalConfig config = SPUtils.readGlobalConfig();
				// A stored launch count of zero goes through WelcomeActivity with nextPage -2, the
				// same value as JUN_REGISTER. Any other count opens registration directly.
				if(config.getLaunchCount()==0){
					Intent intent = new Intent(LaunchActivity.this, WelcomeActivity.class);
					intent.putExtra("nextPage", -2);
					startActivity(intent);
				}else{
					startActivity(new Intent(LaunchActivity.this, RegisterActivity.class));
				}
				
				break;
			case SHUTDOWN:
				// Ends the whole app process, not just this screen.
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			}
			
			
			new FilterIconProduce(LaunchActivity.this,new FilterIconProduce.InitCallBack() {
				
				@Override
				public void start() {
					
				}
				
				@Override
				public void onCom() {
					
				}
			}).initFilterIcon();
			finish();
		}
	};

	private Runnable nextPageRunnable = new Runnable() {
		// Number of slow-network toasts shown so far. It caps the warning at three.
		int count = 0;
		
		@Override
		public void run() {
			if (resp != null) {
				if (checkUserFromSP()) {
					handler.sendEmptyMessage(JUN_HOME);
				} else {
					handler.sendEmptyMessage(JUN_REGISTER);
				}
			}else{
				Log.i("Huskar", "config resp = null,time = "+(System.currentTimeMillis()-startTimeMillis));
				// Example: the first poll runs at about 1 s. With no config by 8 s, the polls at
				// about 8, 9 and 10 s each show a toast, and later polls stay silent.
				if(System.currentTimeMillis()-startTimeMillis >= maxDelayMillis && count <3 ){
					count++;
					showToast("主人，网络状况不佳T-T");
				}
				// After three toasts it goes on asking quietly while the screen is up, so a late
				// config still moves it on.
				if(count <3 || !isFinishing()){
					handler.postDelayed(this, delayMillis);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch);
		ViewUtils.inject(this);
		
		// Recorded before the runnable is posted, so the eight-second check counts from when the
		// screen started.
		startTimeMillis = System.currentTimeMillis();
		
		// The first check runs a second from now, after initConfig below has already sent its
		// request.
		handler.postDelayed(nextPageRunnable, delayMillis);
		
		Configure.init(this);
		
		initConfig();

		countLaunchTimes();
		
		startAnimotion();
	}

	private void startAnimotion() {
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);
		launchBackgroundView.startAnimation(animation);
	}

	private void countLaunchTimes() {
		GlobalConfig config = SPUtils.readGlobalConfig();
		config.setLaunchCount(config.getLaunchCount() + 1);
		SPUtils.writeGlobalConfig(config);
	}

	private boolean checkUserFromSP() {
		// A stored account counts as signed in. PutongApplication.outStart is called before true
		// is returned, once on the poll that finds resp.
		if (SPUtils.readUserAccount() != null) {
			PutongApplication.outStart();
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * 请求启动配置信息
	 */
	private void initConfig() {

		BaseRequest req = new BaseRequest();
		// The version goes through BaseRequest's static setter before getParams builds the request
		// parameters.
		BaseRequest.setPutongVersion(PutongApplication.putongVersion);

		UcenterService.config(DomainUtils.getParams(req), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("config onSuccess:", responseInfo.result);
				// Only the data part of the body is parsed, and it is written to preferences only
				// when it parses to an object.
				resp = JSON.parseObject(JsonUtils.getData(responseInfo.result), ConfigResp.class);
				if (resp != null) {
					SPUtils.writeConfig(resp);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("config onFailure:", msg);
				// Asked again a second later, until the config comes or the screen closes.
				if (!isFinishing()) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							initConfig();
						}
					}, delayMillis);
				}
			}
		});
	}


}
