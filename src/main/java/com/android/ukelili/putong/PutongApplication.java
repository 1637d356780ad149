/*
 * On process start, fills static fields that other classes read globally: screen and status-bar
 * sizes, version strings, channel, device id, cache path and context. It also starts third-party
 * SDKs. Login state lives in the static loginResp. getLoginResp and outStart reload it from
 * SPUtils storage and rebuild the base request parameters, so SPUtils.init and getPutongVersion
 * must run before outStart. When isDebug is false, an uncaught exception writes its stack trace to
 * a file under the external cache, relaunches LaunchActivity and kills the process.
 */
package com.android.ukelili.putong;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.android.ukelili.CrashHandler;
import com.android.ukelili.putong.eventbus.RefreshList;
import com.android.ukelili.putong.ucenter.launch.LaunchActivity;
import com.android.ukelili.putongdomain.request.BaseRequest;
import com.android.ukelili.putongdomain.response.ucenter.LoginResp;
import com.android.ukelili.utils.SPUtils;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.lidroid.xutils.DbUtils;
import com.taobao.android.SophixManager;
import com.taobao.android.listener.PatchLoadStatusListener;
import com.youzan.sdk.YouzanSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PutongApplication extends Application {
	// 用于存放全局功能的各种属性等
	/** 系统上下文 */
	public static Context context;
	/** 数据库 */
	public static DbUtils db;
	/** 程序版本 */
	public static String putongVersion;
	public static String appVersion;
	public static int putongCode;
	/** Android 应用信任标识字符串 */
	public static String sign;



	public static String packageName = "";

	/**
	 * 玩具柜的高度
	 */
	public static int ucenterItemHeight = -1;

	/**
	 * Null until outStart loads a stored login.
	 */
	public static LoginResp loginResp;
	public static RefreshList refreshList = new RefreshList();
	public static int noReadCount = 0;
	public static boolean isDebug=false;
	public static boolean isTest=false;
	public static int windowWidth =0;
	public static int windowHight =0;
	public static int dimensionPixelSize =0;
	public static String IMEI = null;
	/**
	 * Computed at class load as the device model and OS release joined by an underscore.
	 */
	public static String model = Build.MODEL + "_" + Build.VERSION.RELEASE;
	public static String basePathName = null;
	public static String channel;
	public static String yzJson=null;




	/**
	 * Can still return null after the reload attempt, because outStart catches the
	 * NullPointerException.
	 */
	public static LoginResp getLoginResp() {
		if (loginResp == null) {
			outStart();
		}
		return loginResp;
	}

	public static void setLoginResp(LoginResp loginResp) {
		PutongApplication.loginResp = loginResp;
	}

	/**
	 * Returns versionCode as a string, or null if the package lookup fails.
	 */
	public static String getVersionCode(Context context) {
		String versionCode = null;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static void outStart() {
		// 未保存登录信息时忽略空指针
		try {
			// If no account is stored, the NullPointerException leaves loginResp unchanged. If the
			// account holds no login, loginResp is set to null and the exception skips
			// buildBaseParams.
			LoginResp loginResp = SPUtils.readUserAccount().getLoginResp();
			setLoginResp(loginResp);
			// Uses putongVersion, which onCreate sets in getPutongVersion before calling this.
			BaseRequest.buildBaseParams(loginResp.getToken(), loginResp.getUserId(), putongVersion);
		} catch (NullPointerException e2) {

		}

	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Order matters here: SPUtils.init precedes outStart, and getPutongVersion sets appVersion
		// before initSophix reads it.
		initParams();
		SPUtils.init(this);
		getPutongVersion();
		initUmeng();
		initJPush();
		initChannel();
		ShareSDK.initSDK(this);
		initSophix();
		XUtilsImageLoader.getInstance(getApplicationContext());
		outStart();
		if(!isDebug){
			initCrashHandler();
		}
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		IMEI = TelephonyMgr.getDeviceId();
		basePathName = getExternalCacheDir().getAbsolutePath();
		packageName=getPackageName();
		// The static context is assigned only here, after all the init calls above.
		context=getApplicationContext();
		YouzanSDK.init(context, "YOUZAN_CLIENT_ID");
		
	}

	private void initChannel() {

		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// Reads the "UMENG_CHANNEL" meta-data from the manifest's application entry.
			channel = info.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void initSophix() {
		SophixManager.getInstance().setContext(this).setAppVersion(appVersion).setAesKey(null).setEnableDebug(false).setPatchLoadStatusStub(new PatchLoadStatusListener() {
			@Override
			public void onload(final int mode, final int code, final String info, final int handlePatchVersion) {
				// 补丁加载回调通知
				Log.i("sopHix", "mode = " + mode + " ,code = " + code + " ,info = " + info + " ,handlePatchVersion = " + handlePatchVersion);
			}
		}).initialize();
	}

	private void initCrashHandler() {
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		// Because it is set last, restartHandler becomes the process-wide default handler,
		// whatever CrashHandler.init registered before it.
		Thread.setDefaultUncaughtExceptionHandler(restartHandler);
	}

	private void initUmeng() {


	}

	private void initJPush() {
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);

	}

	private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// The file name comes from local time down to the second, so two crashes in the same
			// second write the same file.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
			Date date = new Date();
			String DateName = simpleDateFormat.format(date);
			String path = getExternalCacheDir().getAbsolutePath() + "/Error/" + "Error_" + DateName + ".txt";
			File file = new File(getExternalCacheDir().getAbsolutePath() + "/Error");
			if (!file.exists()) {
				file.mkdirs();
			}
			Writer mWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(mWriter);
			ex.printStackTrace(printWriter);
			try {
				FileOutputStream fos = new FileOutputStream(new File(path));
				fos.write(mWriter.toString().getBytes());
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The restart runs even when writing the crash file failed.
			PutongApplication.this.restart();
		}
	};

	private void initParams() {
		windowHight = getScreenHeight(this);
		windowWidth = getScreenWidth(this);
		dimensionPixelSize = getDimensionPixelSize(this);
		Log.i(ConstantPool.DEBUG_TAG, "screen size = " + windowWidth + "*" + windowHight);

	}

	public static String initModel() {
		Log.i(ConstantPool.DEBUG_TAG, "phoneMODEL = " + Build.MODEL);
		return Build.MODEL;
	}

	private void getPutongVersion() {

		PackageInfo info;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
			putongVersion = info.versionName;// 得到版本号
			putongCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			appVersion = putongVersion;
			// 去掉版本名中最后一个 'a'
			if(putongVersion.contains("a")){
				char[] versionToCharArray = putongVersion.toCharArray();
				int position = -1;
				for (int i = 0; i < versionToCharArray.length; i++) {
					if('a'==versionToCharArray[i]){
						position = i;
					}
				}
				if(position>=0){
					StringBuffer strBuf = new StringBuffer();
					for (int i = 0; i < versionToCharArray.length; i++) {
						if(i != position){
							strBuf.append(versionToCharArray[i]);
						}
					}
					appVersion = strBuf.toString();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static int getDimensionPixelSize(Context context) {
		// Looks up the system "status_bar_height" dimension by name and stores the result in the
		// static field as well as returning it.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		dimensionPixelSize = context.getResources().getDimensionPixelSize(resourceId);
		return dimensionPixelSize;
	}

	public static int getScreenWidth(Context context) {
		// Raw pixel size of the current display; getScreenHeight reads the same metrics.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenHeight = dm.heightPixels;
		return screenHeight;
	}

	/**
	 * Issues the LaunchActivity start in a new task and reloads the login, and only then kills its
	 * own process.
	 */
	public void restart() {
		Intent intent = new Intent(getApplicationContext(), LaunchActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PutongApplication.this.getApplicationContext().startActivity(intent);
		PutongApplication.outStart();
		Process.killProcess(Process.myPid());
	}
	/**
	 * 获取sd卡路径
	 */
	public static String getSDPath() {
		// The external cache path captured in onCreate; it is null before onCreate runs.
		return basePathName;
	}

}
