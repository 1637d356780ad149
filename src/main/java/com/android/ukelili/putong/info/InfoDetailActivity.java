/*
 * Shows one information item and lets the user comment on it, reply to comments, mark it as
 * wanted, share it and save a long picture. initData reads the id from the intent and fetches the
 * detail through InfoService, then keeps the parsed response in resp. refresh() fills the header
 * rows, the tag table, the want counter, the web content and a fresh comment fragment from resp. A
 * TextWatcher rebuilds commentReq after every edit, as a plain comment or as a reply to the
 * CommentEvent held in event. The want, share and long picture actions check resp first, because
 * it stays null until the first fetch succeeds.
 */
package com.android.ukelili.putong.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.config.GlobalConfig;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.ConstantPool;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.db.DbSearchActivity;
import com.android.ukelili.putong.eventbus.CommentEvent;
import com.android.ukelili.putong.eventbus.CommentRespEvent;
import com.android.ukelili.putong.eventbus.PCWEvent;
import com.android.ukelili.putong.eventbus.RefreshList;
import com.android.ukelili.putong.eventbus.WantToyAction;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.InfoService;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.android.ukelili.putongdomain.module.InfoDetail;
import com.android.ukelili.putongdomain.module.PutongDb;
import com.android.ukelili.putongdomain.module.SubjectComment;
import com.android.ukelili.putongdomain.module.info.LongPictureEntity;
import com.android.ukelili.putongdomain.request.info.AddWantToyReq;
import com.android.ukelili.putongdomain.request.info.InfoCommentReq;
import com.android.ukelili.putongdomain.request.info.InfoDetailReq;
import com.android.ukelili.putongdomain.request.ucenter.wanttoy.WantToyDeleteReq;
import com.android.ukelili.putongdomain.response.info.InfoDetailResp;
import com.android.ukelili.utils.HuskarWebView;
import com.android.ukelili.utils.KeyBoardUtils;
import com.android.ukelili.utils.LongPictureUtils;
import com.android.ukelili.utils.PutongDbBuilder;
import com.android.ukelili.utils.SPUtils;
import com.android.ukelili.utils.TitleBarUtil;
import com.android.ukelili.view.drapgrid.Configure;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 情报详情Activity
 */
public class InfoDetailActivity extends BaseActivity implements ConstantPool {
	/** 标题栏标题 */
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	/** 资讯类型标签 */
	@ViewInject(R.id.infoTypeIcon)
	private TextView infoTypeIcon;
	/** 资讯标题 */
	@ViewInject(R.id.informationTitleTv)
	private TextView informationTitleTv;
	/** 发布时间文字 */
	@ViewInject(R.id.createTimeTv)
	private TextView createTimeTv;
	/** webView容器 */
	@ViewInject(R.id.webView)
	private HuskarWebView webView;
	/** 发布价格 */
	@ViewInject(R.id.praiseTv)
	private TextView praiseTv;
	/** 发布价格（标题） */
	@ViewInject(R.id.praise)
	private TextView praise;
	/** 发售状态 */
	@ViewInject(R.id.stateTv)
	private TextView stateTv;
	/** 发售状态（标题） */
	@ViewInject(R.id.state)
	private TextView state;
	/** 作者 */
	@ViewInject(R.id.authorTv)
	private TextView authorTv;
	/** 作者（标题） */
	@ViewInject(R.id.author)
	private TextView author;
	/** putong DB */
	@ViewInject(R.id.putongDbIcon)
	private LinearLayout putongDbIcon;
	/** putongDb布局 */
	@ViewInject(R.id.putongDbLayout)
	private LinearLayout putongDbLayout;
	/** 评论选项卡文字 */
	@ViewInject(R.id.commentTv)
	private TextView commentTv;
	/** 评论数（在点赞选项卡内） */
	@ViewInject(R.id.commentNumTv)
	private TextView commentNumTv;
	/** 标题栏页面取消按钮 */
	@ViewInject(R.id.titleLeftBtn)
	private TextView cancel;
	/** 标题栏页面分享按钮 */
	@ViewInject(R.id.titleRightBtn)
	private TextView share;
	/** 评论列表Fragment的容器 */
	@ViewInject(R.id.fragmentRoom)
	private LinearLayout fragmentRoom;
	/** commentFragment */
	private InfoDetailCommentFragment fragment;
	/**
	 * Listener currently attached to commentEdit; initFragment detaches the previous one before
	 * attaching a new one, so repeated reloads never stack several watchers rebuilding commentReq.
	 */
	private TextWatcher commentWatcher;
	/** 标题栏 */
	@ViewInject(R.id.titleLayout)
	private RelativeLayout titleLayout;
	/** 根布局 */
	@ViewInject(R.id.rootLayout)
	private LinearLayout rootLayout;
	/** 数据对象 */
	private InfoDetailResp resp;
	/** 键盘和标题栏偏移 */
	private int deviationHight = -1;
	@ViewInject(R.id.editLayout)
	private LinearLayout editLayout;
	@ViewInject(R.id.commentEdit)
	private EditText commentEdit;
	@ViewInject(R.id.commentEditLayout)
	private LinearLayout commentEditLayout;
	/**
	 * True only between showKeyBoard() and hideKeyBoard(); the web view touch listener reads it so
	 * a touch closes the keyboard only when it is open.
	 */
	private boolean showKeyBoard = false;
	@ViewInject(R.id.maskLayout)
	private LinearLayout maskLayout;
	@ViewInject(R.id.wantIcon)
	private TextView wantIcon;
	@ViewInject(R.id.tv2)
	private TextView wantNum;
	/**
	 * Request body that send() posts, rebuilt by the text watcher after each edit so it matches
	 * the box. Until the first edit it has no information id, so send() fails with a toast.
	 */
	private InfoCommentReq commentReq = new InfoCommentReq();
	@ViewInject(R.id.longPictureLayout)
	private LinearLayout longPictureLayout;
	@ViewInject(R.id.longPictureBtn)
	private TextView longPictureBtn;
	@ViewInject(R.id.send)
	private TextView send;
	/**
	 * 回复被复制的词的长度
	 */
	private int quoteLenght = -1;
	/**
	 * Intent extra key under which callers pass the information id read in initData.
	 */
	public static final String INFOID = "infoId";
	 private String infoId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The progress bar shown here is dismissed in each branch of the initData callbacks.
		showProgressBar();
		setContentView(R.layout.activity_infodetail);
		// Must run after setContentView so the @ViewInject fields resolve before initView uses
		// them.
		ViewUtils.inject(this);
		// 注册订阅事件
		EventBus.getDefault().register(this);
		initView();
		initData();

	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// 设置标题
		TitleBarUtil.addTitleMarginTop(titleLayout);
		titleTv.setText("情报详情");
		// 为webview注册触摸事件，当点击屏幕时收起键盘
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (showKeyBoard) {
					hideKeyBoard();
				}
				// Returning false leaves the touch unconsumed, so the web view still scrolls and
				// handles taps after the keyboard is closed.
				return false;
			}
		});
		
		informationTitleTv.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// 得到剪贴板管理器  
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
				// 复制  
				cm.setText(informationTitleTv.getText());  
				Toast.makeText(getActivity(), "已复制标题", Toast.LENGTH_LONG).show();
				MobclickAgent.onEvent(getActivity(), "info_detail_title_copy");
				// Returning false leaves the long click unconsumed after the title is copied.
				return false;
			}
		});

		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) commentEditLayout.getLayoutParams();
		// Pins the comment edit bar to the bottom edge with no margin.
		params.bottomMargin = 0;
		commentEditLayout.setLayoutParams(params);

		setSendEnable();
	}

	/**
	 * 初始化webview
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.setHorizontalScrollBarEnabled(false); // 水平滚动条不显示
		webView.setVerticalScrollBarEnabled(false); // 垂直滚动条不显示
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDatabaseEnabled(true);
		String USER_AGENT_STRING = webView.getSettings().getUserAgentString()
				+ " Rong/2.0";
		webView.getSettings().setUserAgentString(USER_AGENT_STRING);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setLoadWithOverviewMode(true);
		// 设置dom缓存可用
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Intercepts links from the page content and opens native screens instead; checks run in
		// order and the first match wins, so a url holding both "information" and "post" opens the
		// information screen.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("Huskar", url);
				if (url.contains("information")) {
					// 拦截url到情报详情页
					String[] arr = url.split("=");
					Intent intent = new Intent(InfoDetailActivity.this,
							InfoDetailActivity.class);
					intent.putExtra("infoId", arr[1]);
					startActivity(intent);
				} else if (url.contains("album")) {
					// 拦截url到专辑页面
					String[] arr = url.split("=");
					Intent intent = new Intent(InfoDetailActivity.this,
							InfoDetailActivity.class);
					intent.putExtra("albumId", arr[1]);
					startActivity(intent);
				} else if (url.contains("homepage")) {
					// 拦截url到用户主页
					String[] arr = url.split("=");
					Intent intent = new Intent(InfoDetailActivity.this,
							UcenterActivity.class);
					intent.putExtra("userId", arr[1]);
					startActivity(intent);
				} else if (url.contains("post")) {
					// 拦截url到帖子详情页
					String[] arr = url.split("=");
					Intent intent = new Intent(InfoDetailActivity.this,
							OwnToyActivity.class);
					intent.putExtra("ownToyId", arr[1]);
					startActivity(intent);
				} else if (url.contains("show")) {
					// 拦截url到晒图详情页
					String[] arr = url.split("=");
					Intent intent = new Intent(InfoDetailActivity.this,
							OwnToyActivity.class);
					intent.putExtra("ownToyId", arr[1]);
					startActivity(intent);
				} else if (url.startsWith("taobao://")) {
					// 拦截url到跳转淘宝页面
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri uri = Uri.parse(url);
					intent.setData(uri);
					startActivity(intent);
				} else if (url.startsWith("bilibili")) {
					// 拦截url到B站视频
					String bUrl = "http://www.bilibili.com/video/av";
					String[] arr = url.split("/");
					bUrl += arr[3];
					Intent intent = new Intent("android.intent.action.VIEW");
					intent.setData(Uri.parse(bUrl));
					startActivity(intent);
				} else if (url.startsWith("acfun")) {
					// 拦截url到A站视频
					String aUrl = "http://www.acfun.tv/v/ac";
					String[] arr = url.split("/");
					aUrl += arr[4];
					Intent intent = new Intent("android.intent.action.VIEW");
					intent.setData(Uri.parse(aUrl));
					startActivity(intent);
				} else {
					// Urls that match no rule keep the default loading behaviour.
					return super.shouldOverrideUrlLoading(view, url);
				}
				// Every matched case returns true so the web view does not load the intercepted
				// url itself.
				return true;
			}
		});
	}

	/**
	 * 更新界面(获取评论数据)
	 */
	private void initData() {
		// 获取情报ID

		 infoId = getIntent().getStringExtra(INFOID);
		InfoDetailReq req = new InfoDetailReq();
		req.setInformationId(infoId);
		InfoService.infoDetail(DomainUtils.getParams(req),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("infoService", "infoDetail onSuccess:"
								+ responseInfo.result);
						InfoDetailResp data = JSON.parseObject(
								JsonUtils.getData(responseInfo.result),
								InfoDetailResp.class);
						// A missing or unparsable data part leaves resp as it was and only hides
						// the progress bar.
						if (data == null) {
							dissmissProgressBar();
							return;
						}
						resp = data;
						// 初始化数据
						refresh();
						// Hands the fresh comment list to event subscribers after refresh() has
						// created the comment fragment.
						EventBus.getDefault().post(new CommentRespEvent(resp.getComment()));
						dissmissProgressBar();
						// Runs only after a successful fetch, so the mask is placed using the long
						// picture button as it is currently laid out.
						isShowMask();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("infoService", "infoDetail onFailure:" + msg);
						dissmissProgressBar();
					}
				});
	}
	
	/**
	 * Shows the guide mask only while the stored flag is 0, then writes a nonzero value back to
	 * the global config so later loads and later visits skip it.
	 */
	private void isShowMask(){
		GlobalConfig config = SPUtils.readGlobalConfig();
		if (config.getHasInfoDetailMaskShow() == 0) {
			showMask();
			config.setHasInfoDetailMaskShow(66);
			SPUtils.writeGlobalConfig(config);
		}
	}
	
	/**
	 * Paints a full screen guide: a translucent dark fill, a coloured circle around the long
	 * picture button, the button icon at the button's place and a hint image starting just below
	 * the circle.
	 */
	private void showMask(){
		maskLayout.setVisibility(View.VISIBLE);
		int[] localArr = new int[2];
		longPictureBtn.getLocationInWindow(localArr);
		Log.i("Huskar", localArr[0] + "");
		
		int w = longPictureBtn.getWidth();
		int h = longPictureBtn.getHeight();
		int x = localArr[0] + w/2;
		// Window coordinates include the status bar, so its height is subtracted. For example, a
		// 80x80 button at (600, 1800) with a 50 px status bar gives the centre (640, 1790).
		int y = localArr[1] + h/2 - Configure.stateBarHeight;
		// The radius scales with density: at density 3 it is 57 px, so the hint image starts at y
		// 1847 in the example above.
		int r = (int) (19*Configure.screenDensity);
		Paint paint = new Paint();
		Bitmap bitmap = Bitmap.createBitmap(Configure.screenWidth, Configure.screenHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		paint.setColor(Color.parseColor("#FF7171"));
		paint.setAntiAlias(true);
		canvas.drawColor(Color.parseColor("#55000000"));
		canvas.drawCircle(x,y, r, paint);
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.save_long_pic), localArr[0], localArr[1] - Configure.stateBarHeight, paint);
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.longpic_mask), 0, y + r, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		maskLayout.setBackground(new BitmapDrawable(bitmap));
		// Any tap on the mask hides it; nothing redraws it afterwards.
		maskLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				maskLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 刷新Fragment
	 */
	private void refresh() {
		// Every view here is rebuilt from resp, which must already hold a successful response.
		initWant();
		initDb();
		 // Fragment处理
		initFragment();
		// 资讯分类标签处理和webview加载
		initInfoTypeIcon(resp.getInfo().getInformationType());
		webView.loadUrl(resp.getInfo().getContentUrl());

		// 资讯标题
		informationTitleTv.setText(resp.getInfo().getInformationTitle());
		// 发布时间
		createTimeTv.setText(resp.getInfo().getCreateTime());
		// 发售价格
		if (TextUtils.isEmpty(resp.getInfo().getPrice())) {
			// An empty field hides both the value and its label, so the row disappears instead of
			// showing a blank.
			praiseTv.setVisibility(View.GONE);
			praise.setVisibility(View.GONE);
		} else {
			praiseTv.setText(resp.getInfo().getPrice());
		}
		// 发售状态
		if (TextUtils.isEmpty(resp.getInfo().getReleaseDate())) {
			stateTv.setVisibility(View.GONE);
			state.setVisibility(View.GONE);
		} else {
			stateTv.setText(resp.getInfo().getReleaseDate());
		}
		// 作者
		if (TextUtils.isEmpty(resp.getInfo().getToyOrigin())) {
			authorTv.setVisibility(View.GONE);
			author.setVisibility(View.GONE);
		} else {
			authorTv.setText(resp.getInfo().getToyOrigin());
		}
		// 评论文字
		commentNumTv.setText("已有"+resp.getInfo().getCommentCount()+"条评论");
	}

	/**
	 * Fragment初始化
	 */
	private void initFragment() {
		// Removes the fragment from an earlier load so a reload does not stack two comment lists;
		// commitAllowingStateLoss lets this run from a network callback after the state has been
		// saved.
		if (fragment != null && fragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().remove(fragment)
					.commitAllowingStateLoss();
		}
		fragment = new InfoDetailCommentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("informationId", resp.getInfo().getInformationId());
		bundle.putSerializable("priaseList",
				(Serializable) resp.getPraise());
		bundle.putString("praiseNum", resp.getInfo().getLikeCount());
		bundle.putString("praiseState", resp.getInfo().getPraiseState());
		bundle.putSerializable("commentList",
				(Serializable) resp.getComment());
		bundle.putSerializable("fatherResp", resp);
		fragment.setArguments(bundle);
		// An IllegalStateException from adding the fragment is swallowed, leaving the screen
		// without a comment list.
		try {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragmentRoom, fragment).commitAllowingStateLoss();
		} catch (IllegalStateException e) {

		}
		
		if (commentWatcher != null) {
			commentEdit.removeTextChangedListener(commentWatcher);
		}
		commentEdit.addTextChangedListener(commentWatcher = new TextWatcher() {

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
				// A plain comment is built when no reply is active or when the user has deleted
				// into the prefix. With prefix "@Tom: " (6 chars), "@Tom: hi" (8) builds a reply
				// with content "hi", while "@Tom" (4) clears event and sends "@Tom" as a plain
				// comment.
				if (event == null
						|| s.length() < quoteLenght) {
					event = null;
					buildCommentReq();
				} else {
					buildReplyReq();
				}
			}
		});

	}

	/**
	 * 初始化资讯标签
	 * 
	 * @param type
	 */
	private void initInfoTypeIcon(String type) {
		// Only these five type labels set a background; any other value keeps the current one.
		if (type != null) {
		if (type.equals("出荷")) {
			infoTypeIcon.setBackgroundResource(R.drawable.chuhe);
		}
		if (type.equals("相关")) {
			infoTypeIcon.setBackgroundResource(R.drawable.xiangguan);
		}
		if (type.equals("置顶")) {
			infoTypeIcon.setBackgroundResource(R.drawable.zhiding);
		}
		if (type.equals("预定")) {
			infoTypeIcon.setBackgroundResource(R.drawable.yvding);
		}
		if (type.equals("图鉴")) {
			infoTypeIcon.setBackgroundResource(R.drawable.tujian);
		}
		}
	}
	
	private void initWant() {
		InfoDetail info = resp.getInfo();
		// A "yes" wish state shows the filled icon and any other non-empty value the empty one; an
		// empty state leaves the icon unchanged.
		wantNum.setText(info.getWishCount());
		if (!TextUtils.isEmpty(info.getWishState())) {
			if (info.getWishState().equals("yes")) {
				wantIcon.setBackgroundResource(R.drawable.info_want_icon_on);
			} else {
				wantIcon.setBackgroundResource(R.drawable.info_want_icon_off);
			}
		}
	}
	
	private void initDb() {
		ArrayList<PutongDb> data = (ArrayList<PutongDb>) resp.getData();
		View v;
		// An empty list hides the tag section; otherwise the rows are cleared first, so a reload
		// does not duplicate them.
		if (data.size() == 0) {
			putongDbIcon.setVisibility(View.GONE);
		} else {
			putongDbLayout.removeAllViews();
			PutongDbBuilder builder = new PutongDbBuilder(this);
			for (int i = 0; i < data.size(); i++) {
				if (i%2 == 0) {
					v = builder.getLayout0(data.get(i));
					// Only entries whose enabled flag is "yes" get an underlined blue value that
					// opens a search; the others stay plain text.
					if ("yes".equals(data.get(i).getEnabled())) {
						TextView tv = (TextView) v.findViewById(R.id.values);
						tv.setTextColor(getResources().getColorStateList(R.color.blue));
						tv.setText(Html.fromHtml("<u>" +data.get(i).getValue()+ "</u>"));
						tv.setOnClickListener(new TagOnClick(data.get(i)));
					}
					putongDbLayout.addView(v);
				} else {
					v = builder.getLayout0(data.get(i));
					if ("yes".equals(data.get(i).getEnabled())) {
						TextView tv = (TextView) v.findViewById(R.id.values);
						tv.setTextColor(getResources().getColorStateList(R.color.blue));
						tv.setText(Html.fromHtml("<u>" +data.get(i).getValue()+ "</u>"));
						tv.setOnClickListener(new TagOnClick(data.get(i)));
					}
					putongDbLayout.addView(v);
				}
			}
		}
	}
	
	/**
	 * Opens DbSearchActivity from the "info" context with the tag's value and search type as the
	 * query.
	 */
	class TagOnClick implements View.OnClickListener {
		PutongDb db;

		public TagOnClick(PutongDb db) {
			this.db = db;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(InfoDetailActivity.this,
					DbSearchActivity.class);
			intent.putExtra("fragmentCode", "info");
			intent.putExtra("searchStr", db.getValue());
			intent.putExtra("searchType", db.getSearchType());
			startActivity(intent);
		}

	}
	
	@OnClick(R.id.wantIcon)
	public void wantOnClick(View v) {
		if (resp == null || resp.getInfo() == null) {
			return;
		}
		// The new count is derived from the number currently displayed, not from the server. For
		// example, "12" becomes "11" on cancel and "13" on want.
		int wantCount = Integer.parseInt(wantNum.getText().toString());
		// The local wish state picks the direction; want() and cancelWant() flip it at once, so a
		// second tap reverses the first before the server answers.
		if ("yes".equals(resp.getInfo().getWishState())) {
			cancelWant();
			wantNum.setText(String.valueOf(wantCount-1));
			EventBus.getDefault().post(new PCWEvent(87, infoId, 90, 1));
		} else {
			want();
			wantNum.setText(String.valueOf(wantCount+1));
			EventBus.getDefault().post(new PCWEvent(87, infoId, 89, 1));
		}
	}
	
	private void want() {
		if (resp != null) {
			// The state and icon change before the request is sent; the empty failure callback
			// leaves this local change in place.
			resp.getInfo().setWishState("yes");
			wantIcon.setBackgroundResource(R.drawable.info_want_icon_on);
			AddWantToyReq req = new AddWantToyReq();
			req.setInformationId(resp.getInfo().getInformationId());
			InfoService.addWant(DomainUtils.getParams(req), new RequestCallBack<String>() {		
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// The add request returns no want record id, so the detail is fetched again to
					// obtain it.
					getWantToy();
					RefreshList.ucenterFragment = true;
				}

				@Override
				public void onFailure(HttpException error, String msg) {

				}

			});
		}

	}
	
	private void cancelWant() {

		resp.getInfo().setWishState("no");
		wantIcon.setBackgroundResource(R.drawable.info_want_icon_off);
		WantToyDeleteReq req = new WantToyDeleteReq();
		req.setInformationId(resp.getInfo().getInformationId());
		InfoService.deleteWant(DomainUtils.getParams(req),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Posts the want record id kept in resp, which getWantToy refreshes after
						// an add made on this screen.
						EventBus.getDefault().post(
								new WantToyAction("200",
										202, resp.getInfo()
												.getWantToyId()));
						RefreshList.ucenterFragment = true;
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
	
	private void getWantToy() {
		InfoDetailReq req = new InfoDetailReq();
		req.setInformationId(resp.getInfo().getInformationId());
		InfoService.infoDetail(DomainUtils.getParams(req),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonStr = JsonUtils.getData(responseInfo.result);
						// Replaces only the info part of resp; comments, tags and praise data stay
						// as they were.
						resp.setInfo(JSON.parseObject(jsonStr,
								InfoDetailResp.class).getInfo());
						EventBus.getDefault().post(
								new WantToyAction("200",
										200, resp.getInfo()
												.getWantToyId()));

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
	
	/**
	 * 取消
	 * 
	 * @param v
	 */
	@OnClick(R.id.titleLeftBtn)
	public void cancel(View v) {
		hideKeyBoard();
		finish();
	}

	/**
	 * 分享
	 * 
	 * @param v
	 */
	@OnClick(R.id.titleRightBtn)
	public void share(View v) {
		// A share before the first fetch completes only shows a loading toast.
		if (resp == null) {
			Toast.makeText(this, "数据加载中", Toast.LENGTH_SHORT).show();
		} else {
			ShareSDK.initSDK(this);
			InfoDetail info = resp.getInfo();
			OnekeyShare oks = new OnekeyShare();
			//关闭sso授权
			oks.disableSSOWhenAuthorize(); 
			oks.setTitle(info.getShareTitle());
			oks.setTitleUrl(info.getShareUrl());
			// text是分享文本，所有平台都需要这个字段
			oks.setText(info.getShareDescribe());
			// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
			oks.setImageUrl(info.getSharePhoto());
			// url仅在微信（包括好友和朋友圈）中使用
			oks.setUrl(info.getShareUrl());
			// comment是我对这条分享的评论，仅在人人网和QQ空间使用
			oks.setComment("");
			// site是分享此内容的网站名称，仅在QQ空间使用
			oks.setSite(getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址，仅在QQ空间使用
			oks.setSiteUrl(info.getShareUrl());

			// 启动分享GUI
			oks.show(this);
			

		}
	}

	/**
	 * 输入框点击
	 * 
	 * @param v
	 */
	@OnClick(R.id.editLayout)
	public void editLayoutOnClick(View v) {
		// Swaps the placeholder bar for the real edit bar, then opens the keyboard and focuses the
		// input.
		v.setVisibility(View.GONE);
		showKeyBoard(commentEdit);
		commentEditLayout.setVisibility(View.VISIBLE);
		commentEdit.requestFocus();
	}

	public void showKeyBoard(EditText editText) {
		KeyBoardUtils.openKeybord(editText, this);
		showKeyBoard = true;
	}

	/**
	 * 收回软键盘
	 */
	private void hideKeyBoard() {
		// Reverses editLayoutOnClick: the placeholder comes back, the edit bar hides and the
		// keyboard closes.
		editLayout.setVisibility(View.VISIBLE);
		commentEditLayout.setVisibility(View.GONE);
		commentEdit.clearFocus();
		KeyBoardUtils.closeKeybord(commentEdit, this);
		showKeyBoard = false;
	}

	/**
	 * 评论
	 * @param v
	 */
	@OnClick(R.id.send)
	public void send(View v) {
		// The button is disabled during the request to stop double sends; it is enabled again on a
		// missing id, on success and on failure.
		setSendUnenable();
		Log.i("infoService", "infoComment start");
		// Used only for the local comment object; the server receives the text already placed in
		// commentReq by the watcher.
		final String commentContent = commentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(commentReq.getInformationId())) {
			setSendEnable();
			showToast("发送失败");
		} else {
			InfoService.infoComment(DomainUtils.getParams(commentReq),
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("infoService", "infoComment onSuccess:"
									+ responseInfo.result);
							SimpleDateFormat formatter = new SimpleDateFormat(
									"MM-dd HH:mm");
							Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
							String timeStr = formatter.format(curDate);
							SubjectComment comment = new SubjectComment();
							comment.setCanDelete("yes");
							comment.setCommentContent(commentContent);
							comment.setCreateTime(timeStr);
							commentComp(comment);
							Toast.makeText(InfoDetailActivity.this, "评论成功",
									Toast.LENGTH_SHORT).show();
							event = null;
							// Clearing the box right after this runs the watcher synchronously;
							// with event null it calls buildCommentReq, so commentReq is a new
							// request with infoId by the time it is read below.
							commentReq = null;
							// 清空输入框会触发TextWatcher，重新生成commentReq
							commentEdit.setText("");
							initData();
							setSendEnable();
							// 发出评论成功
							// 改变评论数
							EventBus.getDefault().post(new PCWEvent(67,
									commentReq.getInformationId(), 89, 1));
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.i("infoService", "infoComment onFailure:" + msg);
							setSendEnable();
						}
					});
			// Closes the keyboard as soon as the request is queued, without waiting for its
			// result.
			hideKeyBoard();
		}

	}

	private void buildReplyReq() {
		// Nothing is built without a pending reply target; a missing request is created first so
		// the fields below have a target.
		if (event == null) {
			return;
		} else if (commentReq == null) {
			commentReq = new InfoCommentReq();
		}
		commentReq.setInformationId(infoId);
		String commentText = commentEdit.getText().toString();
		// Sends only what follows the prefix, so the "@name: " text is not included in the reply
		// content.
		commentReq.setCommentContent(commentText.substring(quoteLenght));
		commentReq.setFatherCommentId(event.getFatherId());
		commentReq.setCommentUserId(event.getCommentUserId());
	}

	private void buildCommentReq() {
		// A new request each time, holding the whole box text including any prefix the user left.
		commentReq = new InfoCommentReq();
		commentReq.setInformationId(infoId);
		commentReq.setCommentContent(commentEdit.getText().toString());
	}

	/**
	 * 评论成功后回调
	 */
	private void commentComp(SubjectComment comment) {
		// 强制刷新
		fragment.refresh();
	}

	@Override
	protected void onDestroy() {
		// 禁用软键盘监听
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(null);
		// 取消订阅
		EventBus.getDefault().unregister(this);
		// 收回软键盘
		KeyBoardUtils.closeKeybord(commentEdit, this);
		super.onDestroy();
	}

	// 接收EventBus订阅者事件
	public void onEventMainThread(CommentEvent event) {
		// 收到回复的事件
		Log.i("Huskar", event.getFatherId() + " " + event.getName());
		if (TextUtils.isEmpty(event.getFatherId()) || event.getFatherId() == "-1") {
			if (event.getFatherId() != "-1") {
				showToast("长图已保存到相册");
			}
		} else {
			reply(event);
		}
		initData();
	}
	
	/**
	 * 激活发送按钮
	 */
	private void setSendEnable() {
		// Enabling and disabling always change the background together, so the look of the button
		// matches its state.
		send.setEnabled(true);
		send.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_send_enable));
	}
	
	/**
	 * 设置发送按钮不可用
	 */
	private void setSendUnenable() {
		send.setEnabled(false);
		send.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_send_unenable));
	}
	
	/**
	 * 回复评论
	 * 
	 * @param event
	 */
	private void reply(CommentEvent event) {
		// Opens the edit bar and prefills "@name: ", or a single space when there is no name. For
		// example "Ann" gives "@Ann: " with length 6, and the cursor is placed after it.
		if (event.getFatherId() != "-1") {
			editLayout.callOnClick();
			commentEdit.requestFocus();
			String text = null;
			if (event.getName() == null) {
				text = " ";
			} else {
				text = "@" + event.getName() + ": ";
			}
			// The watcher runs inside setText, before event and quoteLenght are set, so it builds
			// from the previous values; the first keystroke after this builds the reply.
			commentEdit.setText(text);
			commentEdit.setSelection(text.length());
			this.quoteLenght = text.length();
			this.event = event;
		}
	}
	/**
	 * The comment being replied to; null means the box sends a plain comment.
	 */
	private CommentEvent event;

	@OnClick(R.id.longPictureBtn)
	public void longPicture(View v) {
		// Before the first fetch only a wait toast is shown.
		if (resp == null) {
			showToast("等一下嘛~");
		} else {
			MobclickAgent.onEvent(getActivity(), "info_long_pic");
			LongPictureEntity entity = resp.getLongPicture();
			List<String> urls = entity.getPictures();
			// The picture urls, title, price and release date go into LongPictureUtils, and the
			// file is named after the title with ".png" appended.
			LongPictureUtils utils = new LongPictureUtils(getActivity(), urls,
					entity.getTitle()+".png", entity.getTitle(), entity.getPrice(), resp.getInfo().getReleaseDate());
			utils.startOwntoyTask();
			showToast("开始保存……");
		}
	}
}
