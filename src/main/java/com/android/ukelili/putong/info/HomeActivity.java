package com.android.ukelili.putong.info;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.ukelili.config.GlobalConfig;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.collection.CollectionFragment;
import com.android.ukelili.putong.collection.FilaterActivity;
import com.android.ukelili.putong.collection.ImgInfo;
import com.android.ukelili.putong.eventbus.HomeRedPointEvent;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.ShopService;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.shop.ShopFragment;
import com.android.ukelili.putong.ucenter.NewUcenterFragment;
import com.android.ukelili.putong.ucenter.SinaFixActivity;
import com.android.ukelili.putong.ucenter.launch.RegisterActivity;
import com.android.ukelili.putong.ucenter.message.NewMessageActivity;
import com.android.ukelili.putong.ucenter.setting.FeedBackActivity;
import com.android.ukelili.putong.util.AppUtils;
import com.android.ukelili.putong.util.FilterIconProduce;
import com.android.ukelili.putongdomain.module.APKVersionConfig;
import com.android.ukelili.putongdomain.module.ucenter.GlobalConfigEntity;
import com.android.ukelili.putongdomain.request.BaseRequest;
import com.android.ukelili.putongdomain.request.ucenter.AndroidVersionReq;
import com.android.ukelili.putongdomain.request.ucenter.UpTokenReq;
import com.android.ukelili.putongdomain.response.ucenter.CheckUpdate;
import com.android.ukelili.putongdomain.response.ucenter.GlobalConfigResp;
import com.android.ukelili.putongdomain.response.ucenter.NoReadMessageResp;
import com.android.ukelili.putongdomain.response.ucenter.UpTokenResp;
import com.android.ukelili.utils.ApkLoadUtils;
import com.android.ukelili.utils.SPUtils;
import com.android.ukelili.utils.ScreenshotContentObserver;
import com.android.ukelili.view.dialog.PutongDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanToken;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class HomeActivity extends BaseActivity {

	@ViewInject(R.id.maskLayout)
	private LinearLayout maskLayout;
	
	@ViewInject(R.id.rootLayout)
	private RelativeLayout rootLayout;
	
	@ViewInject(R.id.tabInfoIcon)
	private TextView tabInfoIcon;

	@ViewInject(R.id.tabDbIcon)
	private TextView tabDbIcon;
	
	@ViewInject(R.id.tabCollectionIcon)
	private TextView tabCollectionIcon;
	
	@ViewInject(R.id.tabUcenterIcon)
	private TextView tabUcenterIcon;
	
	@ViewInject(R.id.tabInfoTv)
	private TextView tabInfoTv;

	@ViewInject(R.id.tabDbTv)
	private TextView tabDbTv;
	
	@ViewInject(R.id.tabCollectionTv)
	private TextView tabCollectionTv;
	
	@ViewInject(R.id.tabUcenterTv)
	private TextView tabUcenterTv;
	
	@ViewInject(R.id.homeTab)
	private LinearLayout homeTab;
	
	@ViewInject(R.id.mask1)
	private TextView mask1;
	
	@ViewInject(R.id.mask2)
	private TextView mask2;
	
	@ViewInject(R.id.homeRedPoint)
	private TextView homeRedPoint;
	
	private InfoFragment tabInfo;
	private ShopFragment tabShop;
	private CollectionFragment tabCollection;
	private NewUcenterFragment tabUcenter;
	private PutongDialog updateDialog;

	/**
	 * 正在显示的是哪个Fragment
	 */
	private int currentFragment = 2;
	
	private String url = null;
	
	private long exitTime = 0;
	private CheckUpdate resp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		ViewUtils.inject(this);
		EventBus.getDefault().register(this);
		
		upToken();
		checkUserAccount();
		clearFragment();
		initData();
		initView();
		initJPush();
		initUpdateDialog();
		checkNoReadMessage();
		isNeedShowMarket();
		
		FilterIconProduce i = new FilterIconProduce(this, new FilterIconProduce.InitCallBack() {
			
			@Override
			public void start() {
			}
			
			@Override
			public void onCom() {
				
			}
		});
		i.saveCheng();
		i.saveNativeImg();
		
		AppUtils.isAPPAvilible(this);
		
		ScreenshotContentObserver.startObserve();
	}
	
	private void upToken(){
		UpTokenReq req = new UpTokenReq();
		req.setDeviceCode(PutongApplication.IMEI);
		req.setDeviceModel(PutongApplication.model);
		UcenterService.upToken(DomainUtils.getParams(req),new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService", "uptoken onSuccess:"
						+ responseInfo.result);
				UpTokenResp resp;
				try {
					resp = JSON.parseObject(JsonUtils.getData(responseInfo.result), UpTokenResp.class);
					if(resp != null && "no".equals(resp.getSaniState())){
						resetSina();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("ucenterService", "uptoken onFailure:" + msg);
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		Log.i("fragment", "HomeActivity onResume:" + this);
		if (PutongApplication.noReadCount == 0) {
			dismissRedPoint();
			tabUcenter.dissmissRedPoint();
		}
		super.onResume();
	}

	/**
	 * 移除并注销之前的Fragment实例的引用
	 */
	private void clearFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (tabInfo != null) {
			ft.remove(tabInfo);
			tabInfo = null;
		}
		if (tabCollection != null) {
			ft.remove(tabCollection);
			tabCollection = null;
		}
		if (tabShop != null) {
			ft.remove(tabShop);
			tabShop = null;
		}
		if (tabUcenter != null) {
			ft.remove(tabUcenter);
			tabUcenter = null;
		}
		ft.commit();
	}

	private void initData() {
		initFragment();
		if(PutongApplication.isTest){
			checkUpdateTest();
		}else{
			checkUpdate();
		}
		initBaseReq();
		registYZ(DomainUtils.getParams(new BaseRequest()));
	}

	private void initView() {
		// 如果还没显示过mask，就显示mask
        if (isShouldShowMask()) {
            maskLayout.setVisibility(View.VISIBLE);
            mask1.setVisibility(View.INVISIBLE);
            mask2.setVisibility(View.INVISIBLE);
            //点击后mask消失，不再显示
            maskLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    maskLayout.setVisibility(View.GONE);
                    GlobalConfig gConfig = SPUtils.readGlobalConfig();
                    gConfig.setHasHomeMaskShow(66);
                    SPUtils.writeGlobalConfig(gConfig);
                }
            });
            ViewTreeObserver obs = tabDbIcon.getViewTreeObserver();
            obs.addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    int[] arr = new int[2];
                    tabDbIcon.getLocationOnScreen(arr);
                    if (arr[0] == 0) {
                    } else {
                        Log.e("Huskar", "width = " + mask1.getWidth());
                        int marginLeft = arr[0] - mask1.getWidth();
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mask1.getLayoutParams();
                        params.leftMargin = marginLeft;
                        mask1.setLayoutParams(params);
                        mask1.setVisibility(View.VISIBLE);
                        mask2.setVisibility(View.VISIBLE);
                        tabDbIcon.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
                            @Override
                            public void onGlobalFocusChanged(View oldFocus, View newFocus) {

                            }
                        });
                    }

                }
            });
        }
	}

	private void initFragment() {
		tabInfo = new InfoFragment();
		tabCollection = new CollectionFragment();
		tabUcenter = new NewUcenterFragment();
		tabShop = new ShopFragment();
		Bundle bundle = new Bundle();
		bundle.putString("userId", PutongApplication.getLoginResp().getUserId());
		tabUcenter.setArguments(bundle);
		Bundle tabBundle = new Bundle();
		tabBundle.putString("tabFlag", "new_collection");
		tabCollection.setArguments(tabBundle);
		
		//如果上次选中的是情报页，先填充收藏页再切换到情报页
		if (SPUtils.readCurrentHomePage() == 2)
			{
				fillFragment(4);
				fillFragment(2);
			}else{
				fillFragment(4);
			}
	}

	private void initBaseReq() {
		BaseRequest.setPutongVersion(PutongApplication.putongVersion);
		BaseRequest.setToken(PutongApplication.getLoginResp().getToken());
		BaseRequest.setUserId(PutongApplication.getLoginResp().getUserId());
		
	}

	private void checkUserAccount() {
		if (PutongApplication.loginResp == null) {
			try {
				PutongApplication.loginResp = SPUtils.readUserAccount()
						.getLoginResp();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 填充fragment
	 * 
	 * @param page
	 */
	private void fillFragment(int page) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		switch (page) {
		case 2:
			SPUtils.writeCurrentHome(2);
			if (currentFragment != 2) {
				if (tabInfo.isAdded()) {
					tabInfo.onResume();
					ft.show(tabInfo);
				} else {
					ft.add(R.id.fragmentRoot, tabInfo);
					ft.show(tabInfo);
				}
				tabShop.onPause();
				ft.hide(tabShop);
				tabCollection.onPause();
				ft.hide(tabCollection);
				tabUcenter.onPause();
				ft.hide(tabUcenter);
			} else {
				return;
			}
			break;
		case 3:
			if (currentFragment != 3) {
				SPUtils.writeCurrentHome(3);
				tabInfo.onPause();
				ft.hide(tabInfo);
				tabCollection.onPause();
				ft.hide(tabCollection);
				if (tabShop.isAdded()) {
					tabShop.onResume();
					ft.show(tabShop);
				} else {
					ft.add(R.id.fragmentRoot, tabShop);
					ft.show(tabShop);
				}
				tabUcenter.onPause();
				ft.hide(tabUcenter);
			} else {
				return;
			}
			break;
		case 4:
			if (currentFragment != 4) {
				SPUtils.writeCurrentHome(4);
				ft.hide(tabInfo);
				
				if (tabCollection.isAdded()) {
					tabCollection.onResume();
					ft.show(tabCollection);
				} else {
					ft.add(R.id.fragmentRoot, tabCollection);
					ft.show(tabCollection);
				}
				
				
				tabShop.onPause();
				ft.hide(tabShop);
				tabUcenter.onPause();
				ft.hide(tabUcenter);
			} else {
				return;
			}
			break;
		case 5:
			if (currentFragment != 5) {
				SPUtils.writeCurrentHome(5);
				tabInfo.onPause();
				ft.hide(tabInfo);
				tabCollection.onPause();
				ft.hide(tabCollection);
				tabShop.onPause();
				ft.hide(tabShop);
				if (tabUcenter.isAdded()) {
					tabUcenter.onResume();
					ft.show(tabUcenter);
				} else {
					ft.add(R.id.fragmentRoot, tabUcenter);
					ft.show(tabUcenter);
				}
			} else {
				return;
			}
			break;
		default:
			break;
		}
		ft.commit();
		initBtn(page);

	}

	/**
	 * 根据fragment修改当前被选中的页签
	 * 
	 * @param page
	 */
	private void initBtn(int page) {
		switch (page) {
		case 2:
			offAllTv();
			offAllIcon();
			this.currentFragment = 2;
			tabInfoIcon.setBackground(getResources().getDrawable(
					R.drawable.home_info_on));
			tabInfoTv.setTextColor(getResources().getColor(R.color.putongTheme));
			break;
		case 3:
			offAllTv();
			offAllIcon();
			this.currentFragment = 3;
			tabDbIcon.setBackground(getResources().getDrawable(
					R.drawable.tab_shop_icon));
			tabDbTv.setTextColor(getResources().getColor(R.color.putongTheme));
			break;
		case 4:
			offAllTv();
			offAllIcon();
			this.currentFragment = 4;
			tabCollectionIcon.setBackground(getResources().getDrawable(
					R.drawable.home_collection_on));
			tabCollectionTv.setTextColor(getResources().getColor(R.color.putongTheme));
			break;
		case 5:
			dismissRedPoint();
			offAllTv();
			offAllIcon();
			this.currentFragment = 5;
			tabUcenterIcon.setBackground(getResources().getDrawable(
					R.drawable.home_ucenter_on));
			tabUcenterTv.setTextColor(getResources().getColor(R.color.putongTheme));
			break;
		default:
			break;
		}
	}

	private void offAllIcon() {
		tabInfoIcon.setBackground(getResources().getDrawable(
				R.drawable.home_info_off));
		tabDbIcon.setBackground(getResources().getDrawable(
				R.drawable.tab_shop_icon_off));
		tabCollectionIcon.setBackground(getResources().getDrawable(
				R.drawable.home_collection_off));
		tabUcenterIcon.setBackground(getResources().getDrawable(
				R.drawable.home_ucenter_off));
	}

	private void offAllTv() {
		tabInfoTv.setTextColor(getResources().getColor(R.color.tabUnchoice));
		tabDbTv.setTextColor(getResources().getColor(R.color.tabUnchoice));
		tabCollectionTv.setTextColor(getResources().getColor(R.color.tabUnchoice));
		tabUcenterTv.setTextColor(getResources().getColor(R.color.tabUnchoice));
		tabInfoTv.setText("情报");
	}

	@OnClick(R.id.tabInfoLayout)
	public void infoClick(View view) {
		if (currentFragment == 2 && tabInfo != null) {
			tabInfo.scroll2Top();
		} else {
			fillFragment(2);
		}
		MobclickAgent.onEvent(this, "tabInfoOnClick");
	}

	@OnClick(R.id.tabShopLayout)
	public void showClick(View view) {
		fillFragment(3);
		MobclickAgent.onEvent(this, "tabShopOnClick");
	}

	@OnClick(R.id.tabCollLayout)
	public void collectionClick(View view) {
		fillFragment(4);
		MobclickAgent.onEvent(this, "tabCollOnClick");
	}

	@OnClick(R.id.tabUcenterLayout)
	public void ucenterClick(View view) {
		if (currentFragment == 5 && tabUcenter!=null) {
			tabUcenter.scroll2Top();
		} else {
			fillFragment(5);
			if (PutongApplication.noReadCount != 0) {
				startActivity(new Intent(getActivity(), NewMessageActivity.class));
			}
		}
		dismissRedPoint();
		MobclickAgent.onEvent(this, "tabUcenterOnClick");
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		ScreenshotContentObserver.stopObserve();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (marketDialog != null&&globalConfig!=null) {
			if (marketDialog.isShowing()) {
				globalConfig.setHasMarketShow(67);
				globalConfig.setMarketShowCount(globalConfig.getLaunchCount());
				SPUtils.writeGlobalConfig(globalConfig);
				
				Map<String, String> map_value = new HashMap<String, String>();
		        map_value.put("state", MARKET_SHOW);
		        map_value.put("action", MARKET_CANCEL);
		        MobclickAgent.onEventValue(getActivity(), "market_indexs",map_value, 0);
			}
		}
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		Log.i("Huskar", "requestCode"+requestCode+" resultCode"+resultCode);
		if(resultCode == 0 ){
			return;
		}
		if(resultCode == -1){
			Intent intent = new Intent(this,FilaterActivity.class);
			ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
			ArrayList<ImgInfo> imgInfoList =new ArrayList<ImgInfo>();
			for(int i = 0;i<pathList.size();i++){
				imgInfoList.add(new ImgInfo(pathList.get(i),0));
			}
			
			intent.putExtra("imgInfoList", imgInfoList);
			startActivityForResult(intent, 110);
			return;
		}
		if(resultCode == 4){
			//滤镜返回的图片地址集合
			ArrayList<ImgInfo> imgInfo = (ArrayList<ImgInfo>) data.getExtras().get("imgInfoList");
			
			ArrayList<String> pathList = new ArrayList<String>();
			for(int i = 0;i<imgInfo.size();i++){
				pathList.add(imgInfo.get(i).getPath());
			}
			Intent intent = new Intent(this,
					MultiImageSelectorActivity.class);
			intent.putExtra("show_camera", true);
			intent.putExtra("max_select_count", 9);
			intent.putExtra("select_count_mode", 1);
			//这里是滤过镜之后的地址集合
			if (pathList != null && pathList.size() > 0) {
				intent.putExtra("default_list", pathList);
			}else{
				intent.putExtra("default_list", new ArrayList<String>());
			}
			
			startActivityForResult(intent,
					22);
			return;
		}
		if(resultCode == -9){
			//重定向到注册登录页
			startActivity(new Intent(this,RegisterActivity.class));
			finish();
		}
		if (resultCode == 1) {
			Log.i("Huskar", "照片图 = 1");
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = extras.getParcelable("data");
					}
				}
			}
		}
		if (resultCode == 2 && data == null) {
			return;
		}
		if (resultCode == 3) {
			Log.i("Huskar", "图片剪切 = 3");
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					final Bitmap bitmap = data.getParcelableExtra("data");
					new Thread() {
						@Override
						public void run() {
						}
					}.start();
				}
			}
		}
		if (resultCode == 4) {
			Log.i("Huskar", "这是动用系统相机后调用的-----4");
			if (resultCode == Activity.RESULT_OK) {
				File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/putong/images/");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				if (requestCode == 4) {
					Intent intent = new Intent();
					intent.setAction("com.android.camera.action.CROP");
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 3);
					intent.putExtra("aspectY", 3);
					intent.putExtra("outputX", 150);
					intent.putExtra("outputY", 150);
					intent.putExtra("return-data", true);
					startActivityForResult(intent, 5);
				}
			}
		}
		if (resultCode == 5) {
			Log.i("Huskar", "这是是剪裁返回的 = 5");
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Bitmap photo = data.getParcelableExtra("data");
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void registYZ(RequestParams params){
		ShopService.yxLogin(params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("Huskar", "yxLogin onSuccess:" + responseInfo.result);
				String res = responseInfo.result;
				String json = JsonUtils.getData(res);
				PutongApplication.yzJson = json;
				try {
					
					YouzanSDK.sync(getActivity(), new YouzanToken(new JSONObject(json)));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (org.json.JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("Huskar", "yxLogin onFailure:" + msg);
			}
		});
	}
	
	private void initJPush() {
		JPushInterface.setAlias(this, PutongApplication.getLoginResp()
				.getUserId(), new TagAliasCallback() {

			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				Log.i("JPush", "Alise设置" + alias);
			}
		});
	}
	
	private GlobalConfigResp globalResp;
	
	public static final String MARKET_FEEDBACK = "market_feedback";
    public static final String MARKET_NEXT_TIME = "market_next_time";
    public static final String MARKET_PRAISE = "market_praise";
    public static final String MARKET_SHOW = "market_show";
    public static final String MARKET_CANCEL = "market_cancel";
    public static final String MARKET_SHUTUP = "market_shutup";
    
    private GlobalConfig globalConfig;
	
	private void getGlobalConfig(){
		UcenterService.globalConfig(DomainUtils.getParams(new BaseRequest()), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService", "globalConfig onSuccess:"
						+ responseInfo.result);
				
				try {
					globalResp = JSON.parseObject(responseInfo.result, GlobalConfigResp.class);
					showMarket();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("ucenterService", "globalConfig onFailure:" + msg);
				
			}
		});
	}
	private PutongDialog marketDialog;
	
	@SuppressLint("InflateParams")
	private void isNeedShowMarket() {
		globalConfig = SPUtils.readGlobalConfig();
		if (globalConfig.getHasMarketShow() == 69 || globalConfig.getHasMarketShow()==68) return;
		int launchCount = globalConfig.getLaunchCount();
		int hasShow = globalConfig.getHasMarketShow();
		if (hasShow == 66 && launchCount > 29) {
			getGlobalConfig();
		} else if (hasShow == 67 && globalConfig.getLaunchCount() > globalConfig.getMarketShowCount()+59) {
			getGlobalConfig();
		}
		
	}

	private void showMarket(){
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_test, null);
		marketDialog = new PutongDialog(this,dialogView);
		dialogView.findViewById(R.id.praiseApp).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				globalConfig.setHasMarketShow(69);
				SPUtils.writeGlobalConfig(globalConfig);
				openApplicationMarket(PutongApplication.packageName);
				marketDialog.dismiss();

				Map<String, String> map_value = new HashMap<String, String>();
                map_value.put("state", MARKET_SHOW);
                map_value.put("action", MARKET_PRAISE);
                MobclickAgent.onEventValue(getActivity(), "market_indexs",map_value, 0);
				
			}
		});
		dialogView.findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				globalConfig.setHasMarketShow(67);
				globalConfig.setMarketShowCount(globalConfig.getLaunchCount());
				SPUtils.writeGlobalConfig(globalConfig);
				startActivity(new Intent(getActivity(),FeedBackActivity.class));
				marketDialog.dismiss();
				
				Map<String, String> map_value = new HashMap<String, String>();
                map_value.put("state", MARKET_SHOW);
                map_value.put("action", MARKET_FEEDBACK);
                MobclickAgent.onEventValue(getActivity(), "market_indexs",map_value, 0);
			}
		});
		dialogView.findViewById(R.id.nextTime).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				globalConfig.setMarketShowTime(System.currentTimeMillis());
				globalConfig.setHasMarketShow(67);
				globalConfig.setMarketShowCount(globalConfig.getLaunchCount());
				SPUtils.writeGlobalConfig(globalConfig);
				marketDialog.dismiss();

				Map<String, String> map_value = new HashMap<String, String>();
                map_value.put("state", MARKET_SHOW);
                map_value.put("action", MARKET_NEXT_TIME);
                MobclickAgent.onEventValue(getActivity(), "market_indexs",map_value, 0);
			}
		});
		dialogView.findViewById(R.id.dontShow).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				globalConfig.setHasMarketShow(68);
				SPUtils.writeGlobalConfig(globalConfig);
				marketDialog.dismiss();

				Map<String, String> map_value = new HashMap<String, String>();
                map_value.put("state", MARKET_SHOW);
                map_value.put("action", MARKET_SHUTUP);
                MobclickAgent.onEventValue(getActivity(), "market_indexs",map_value, 0);
			}
		});
		marketDialog.show();
	}
	private void openApplicationMarket(String packageName) {
		try {
			String str = "market://details?id=" + packageName;
			Intent localIntent = new Intent(Intent.ACTION_VIEW);
			localIntent.setData(Uri.parse(str));
			startActivity(localIntent);
		} catch (Exception e) {
			e.printStackTrace();
			String localChannel = PutongApplication.channel;
			List<GlobalConfigEntity> globalEntityList = globalResp.getMarketUrl();
			for (int i = 0; i < globalEntityList.size(); i++) {
				if (localChannel.equals(globalEntityList.get(i).getChannel())) {
					openLinkBySystem(globalEntityList.get(i).getUrl());
					break;
				}
			}
		}
	}
	
	private void openLinkBySystem(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}
	
	/**
	 * 获取全局配置信息，检查是否需要显示mask
	 * 
	 * @return
	 */
	private boolean isShouldShowMask() {
		GlobalConfig gConfig = SPUtils.readGlobalConfig();
		return gConfig.getHasHomeMaskShow() == 0;
	}
	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		AndroidVersionReq req = new AndroidVersionReq();
		req.setChannel(PutongApplication.channel);
		req.setVersionName(PutongApplication.putongVersion);
		UcenterService.checkUpdate(DomainUtils.getParams(req), new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService", "checkUpdate onSuccess:"+responseInfo.result);
				try {
					resp = JSON.parseObject(responseInfo.result,CheckUpdate.class);
				} catch (JSONException e) {
					resp = null;
				}
				if (  resp != null && resp.getUrl() != null&&!"".equals(resp.getUrl())) {
					if(resp.getData()!= null){
						if (judgeDialog()) {
							url = resp.getUrl();
							updateDialog.show();
						}
					}
				}
				
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("ucenterService", "checkUpdate onFailure:" + msg);
			}
		});
	}
	private void checkUpdateTest() {
		AndroidVersionReq req = new AndroidVersionReq();
		req.setChannel(PutongApplication.channel);
		req.setVersionName(PutongApplication.putongVersion);
		UcenterService.checkUpdateTest(DomainUtils.getParams(req), new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService", "checkUpdate onSuccess:"+responseInfo.result);
				try {
					resp = JSON.parseObject(responseInfo.result,CheckUpdate.class);
				} catch (JSONException e) {
					resp = null;
				}
				if (  resp != null && resp.getUrl() != null&&!"".equals(resp.getUrl())) {
					if(resp.getData()!= null){
						if (judgeDialog()) {
							url = resp.getUrl();
							updateDialog.show();
						}
					}
				}
				
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("ucenterService", "checkUpdate onFailure:" + msg);
			}
		});
	}
	/**
	 * 初始化升级dialog
	 */
	private void initUpdateDialog() {
		View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
		updateDialog = new PutongDialog(this, dialogLayout);
		final CheckBox checkBox = (CheckBox) dialogLayout.findViewById(R.id.noRemind);
		dialogLayout.findViewById(R.id.cancelTv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (checkBox.isChecked()) {
					noRemind();
				}
				updateDialog.dismiss();
			}
		});
		dialogLayout.findViewById(R.id.updateTv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				update();
				updateDialog.dismiss();
			}
		});
	}
	
	private boolean judgeDialog(){
		
		APKVersionConfig config = SPUtils.readVersion();

		if (config != null) {
			try {
				long old = Long.parseLong(config.getIsRemind());
				long lastTime = old;
				long nowTime = new Date().getTime();
				long disTime = nowTime - lastTime;
				boolean timeFlag = disTime > 3 * 24 * 60 * 60 * 1000;
				Log.i("Huskar", "上次标记的时间为：" + lastTime + " 当前时间为：" + nowTime +" 相差时间:"+disTime);
				Log.i("Huskar", "是否超过3天:"+timeFlag);
				if (timeFlag) {
					return true;
				}
			} catch (Exception e) {
				return false;
			}
		}else{
			return true;
		}
		return false;
	}
	
	private void update() {
		if(url!=null){
			Uri.parse(url);
			final ApkLoadUtils load = new ApkLoadUtils(new ApkLoadUtils.loadCallBack() {
				
				@Override
				public void callBack(File path) {
					openFile(path);
				}
			});
			new Thread(){
				public void run() {
					load.downLoad(url);
				}
			}.start();
		}
	}
	
	private void noRemind(){
		APKVersionConfig config = new APKVersionConfig();
		String time = new Date().getTime() + "";
		// 记录不再提示的时间，防止经常提示
		config.setIsRemind(time);
		config.setVersionName(resp.getVersionName());
		SPUtils.writeVersion(config);
	}
	
	private void openFile(File file) {
		Log.e("OpenFile", file.getName());
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
	private void checkNoReadMessage(){
		BaseRequest req = new BaseRequest();
		UcenterService.noReadMessage(DomainUtils.getParams(req), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo != null && responseInfo.result != null) {
					Log.i("ucenterService", "noReadMessage onSuccess:"+ responseInfo.result);
					
					try {
						NoReadMessageResp resp = JSON.parseObject(JsonUtils.getData(responseInfo.result),NoReadMessageResp.class);
						String noRead = resp.getNoReadNewCount();
						PutongApplication.noReadCount = Integer.parseInt(noRead);
						verifyRedPoint();
						if (tabUcenter != null) {
							if (tabUcenter.isAdded()) {
							}
						}
						
					} catch (Exception e) {
					}
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("ucenterService", "noReadMessage onFailure:" + msg);
			}
		});
	}

	private void verifyRedPoint(){
		if(PutongApplication.noReadCount <= 0){
			dismissRedPoint();
		}else{
			showRedPoint();
		}
	}
	
	public void onEventMainThread(HomeRedPointEvent event){
		Log.i("Huskar", "RedPointEvent");
		checkNoReadMessage();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	private void resetSina(){
		startActivity(new Intent(this,SinaFixActivity.class));
	}
	
	private void showRedPoint(){
		homeRedPoint.setVisibility(View.VISIBLE);
		homeRedPoint.setText(PutongApplication.noReadCount+"");
		if (tabUcenter != null) {
			tabUcenter.showRedPoint(PutongApplication.noReadCount);
		}
	}
	
	public void dismissRedPoint(){
		homeRedPoint.setVisibility(View.INVISIBLE);
	}
}
