/*
 * Screen for adding a figure to the user's owned collection, or for editing a saved entry when the
 * starting intent carries an ownToyId. onCreate injects the views and sets up the currency spinner
 * and photo grid. It then loads company names from an asset XML file and requests the user's shop
 * lists; in edit mode it also fetches the saved entry to prefill the form. Version and
 * purchase-method tabs both highlight themselves and set toyVersion or buyMethod, while text
 * fields are read only at save time. Saving validates the form, uploads every image, collects the
 * returned URLs, and only after the uploader reports completion builds the request and posts it as
 * an add or an edit.
 */
package com.android.ukelili.putong.collection;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.ukelili.adapter.PublishAdapter;
import com.android.ukelili.callback.ImgUploadCallback;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.RefreshList;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putongdomain.response.ucenter.EditOwnToyResp;
import com.android.ukelili.utils.ImgUploadManager;
import com.android.ukelili.utils.TitleBarUtil;
import com.android.ukelili.view.CompanyDialog;
import com.android.ukelili.view.dialog.PutongDialog;
import com.android.ukelili.view.ShopDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 添加/编辑拥有的手办
 */
public class PublishOwnToyActivity extends BaseActivity {

	@ViewInject(R.id.compEt)
	private EditText compEt; // 公司edittext

	@ViewInject(R.id.shopEt)
	private EditText shopEt; // 店铺edittext

	@ViewInject(R.id.priceEt)
	private EditText priceEt; // 价格edittext
	
	@ViewInject(R.id.toyName)
	private EditText toyName; // 手办名称

	@ViewInject(R.id.spinner)
	private Spinner spinner; // 支付货币种类

	@ViewInject(R.id.titleLeftBtn)
	private TextView cancel; // 取消btn

	@ViewInject(R.id.titleRightBtn)
	private TextView save; // 保存btn

	@ViewInject(R.id.titleTextView)
	private TextView titleTv; // 页面title

	@ViewInject(R.id.searchComp)
	private TextView searchComp; // 公司搜索btn

	@ViewInject(R.id.searchShop)
	private TextView searchShop; // 店铺搜索btn

	@ViewInject(R.id.ershou)
	private TextView ershouTv;// 二手btn

	@ViewInject(R.id.chixian)
	private TextView chixianTv; // 吃现btn

	@ViewInject(R.id.yvding)
	private TextView yvdingTv; // 预订btn

	@ViewInject(R.id.riban)
	private TextView ribanTv; // 日版btn

	@ViewInject(R.id.haiwai)
	private TextView haiwaiTv; // 海外btn

	@ViewInject(R.id.sanhuo)
	private TextView sanhuoTv; // 散货btn

	@ViewInject(R.id.daili)
	private TextView dailiTv; // 代理btn

	@ViewInject(R.id.gridView)
	private GridView gridView; // 图片添加gridview

	@ViewInject(R.id.titleLayout)
	private RelativeLayout titleLayout; // title的布局
	
	/**
	 * Text inside the progress dialog that shows the uploaded count over the total; it is created
	 * in initDialog, so it is null until that runs.
	 */
	private TextView progressTv;

	private PutongDialog companyDialog; // 公司选择弹窗
	/**
	 * Filled once from toy_company.xml before the dialog is built; the click handler maps the
	 * clicked position back into this list to get the name put in compEt.
	 */
	private ArrayList<String> companyList = new ArrayList<String>(); // 公司字符串的List

	private PutongDialog shopDialog; // 店铺选择弹窗
	/**
	 * History and common shop names from the shopList response; they stay empty until that request
	 * succeeds, so the first shop dialog is built from empty lists.
	 */
	private List<String> hisList = new ArrayList<String>(); // 历史
	private List<String> commenList = new ArrayList<String>(); // 常用

	private PutongDialog progressDialog;
	
	/**
	 * Currency names in spinner order; cashType takes the entry at the selected position.
	 */
	private ArrayList<String> cashList = new ArrayList<String>(); // 支付货币种类lIST

	/**
	 * Saved entry returned by editToy in edit mode; it stays null when adding.
	 */
	private EditOwnToyResp resp;

	/**
	 * A non-empty value switches the screen into edit mode, both when loading the entry and when
	 * saving it.
	 */
	private String ownToyId = null;
	/**
	 * Values sent as locationVersion and toyBuyMethod; they are null until a tab is chosen, and
	 * save refuses to proceed while either is empty.
	 */
	private String toyVersion = null; // 选中的手办版本
	private String buyMethod = null; // 选中的购买方式
	/**
	 * Set by the spinner listener and sent as moneyType only when not empty.
	 */
	private String cashType = null; // 选中的支付货币种类
	
	/**
	 * Local paths of picked photos plus, in edit mode, the saved photo entries; this is the list
	 * the grid adapter shows and the list handed to the uploader.
	 */
	private List<String> imgPathList = new ArrayList<String>(); // 选中的图片文件
	/**
	 * Filled by upload success callbacks in arrival order and sent as indexed photoContent fields;
	 * it is cleared at the start of each upload round, so a retry does not send duplicates.
	 */
	private List<String> imgUrlList = new ArrayList<String>(); // 上传后返回的图片网络地址
	private String imgPath; 

	private PublishAdapter adapter;

	/**
	 * Injection must run before initView and initData, which touch the annotated view fields;
	 * initView also creates the grid adapter that refreshUI later fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_toy);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initData() {

		ownToyId = getIntent().getStringExtra("ownToyId");
		// Loaded before the dialogs are built; the company dialog shows this list.
		companyList = getToyCompany(); // 手办公司列表
		// The first call builds all three dialogs, with the shop dialog starting from empty lists.
		initDialog();

		// 获取店铺列表
		UcenterService.shopList(PutongApplication.getLoginResp().getUserId(),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("ucenterService", "shopList onSuccess:" + responseInfo.result);
						String result = responseInfo.result;
						// The response is a JSON array holding two arrays: element 0 becomes the
						// history list and element 1 the common list.
						JSONArray jsonArr = JSONArray.parseArray(result);
						hisList = JSONArray.parseArray(jsonArr.get(0).toString(), String.class);
						commenList = JSONArray.parseArray(jsonArr.get(1).toString(), String.class);
						// The shop dialog is rebuilt here with the loaded lists; the other dialogs
						// already exist and are kept.
						initDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("ucenterService", "shopList onFailure:" + msg);
					}
				});
		// The editToy endpoint is called here with only the id to fetch the saved entry, and again
		// at save time with the full form.
		if (!TextUtils.isEmpty(ownToyId)) { // 编辑
			titleTv.setText("编辑拥有");
			RequestParams params = new RequestParams();
			params.addBodyParameter("ownToyId", ownToyId);
			UcenterService.editToy(params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("ucenterService", "editOwnToy onSuccess:" + responseInfo.result);
					// refreshUI relies on the grid adapter, which initView created before this
					// request was sent.
					resp = JSON.parseObject(responseInfo.result,
							EditOwnToyResp.class);
					refreshUI();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.i("ucenterService", "editOwnToy onFailure:" + msg);
				}
			});
		}
		
	}

	/**
	 * Version and method go through the same tab methods as clicks, so toyVersion and buyMethod
	 * are set as well as highlighted; a value matching none of the strings leaves that tab
	 * unselected. Both 散货版 and 散货 map to tab 4, which stores 散货.
	 */
	private void refreshUI() {
		toyName.setText(resp.getToyName());
		if(resp.getLocationVersion().equals("日版")) initToyCompTab(1);
		if(resp.getLocationVersion().equals("代理版")) initToyCompTab(2);
		if(resp.getLocationVersion().equals("海外版")) initToyCompTab(3);
		if(resp.getLocationVersion().equals("散货版") || resp.getLocationVersion().equals("散货")) initToyCompTab(4);
		if(resp.getToyBuyMethod().equals("吃现")) initToyMethodTab(1);
		if(resp.getToyBuyMethod().equals("二手")) initToyMethodTab(2);
		if(resp.getToyBuyMethod().equals("预定到货")) initToyMethodTab(3);
		compEt.setText(resp.getToyFactory());
		shopEt.setText(resp.getToyShop());
		priceEt.setText(resp.getToyPrice());
		// The saved photos join the grid; uploading passes their URLs through, so a save keeps them.
		if (resp.getPhotoContent() != null) {
			// addAll appends, so photos picked before the response arrived stay first and the
			// saved ones follow them.
			imgPathList.addAll(resp.getPhotoContent());
			adapter.setList(imgPathList);
			adapter.notifyDataSetChanged();
		}
	}
	
	// 初始化dialog
	private void initDialog() {

		// initData calls this method again after the shop list loads, and this guard keeps the
		// first company dialog.
		if (companyDialog == null) {
		companyDialog = new CompanyDialog(this, companyList,
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						companyDialog.dismiss();
						String str = companyList.get(position);
						compEt.setText(str);
					}
				}).getDialog();
		companyDialog.setCanceledOnTouchOutside(true);
		}

		// A visible shop dialog is closed before it is replaced, so one the user opened while the
		// shop list loaded disappears and must be reopened.
		if (shopDialog != null) shopDialog.dismiss();
		shopDialog = new ShopDialog(this, hisList, commenList,
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						shopDialog.dismiss();
						// The text comes from the clicked list's own adapter, because the dialog
						// holds two lists and a position only has meaning within the one clicked.
						shopEt.setText((CharSequence) ((ShopDialog.MyAdapter) parent
								.getAdapter()).getData().get(position));
					}
				}).getDialog();
		shopDialog.setCanceledOnTouchOutside(true);
		
		// Like the company dialog, the progress dialog is created only on the first call.
		if (progressDialog != null) return;
		View rootLayout =  LayoutInflater.from(this).inflate(R.layout.dialog_publish_progress, null);
		progressTv = (TextView) rootLayout.findViewById(R.id.progressTv);
		progressDialog = new PutongDialog(this,rootLayout);
		progressDialog.setCanceledOnTouchOutside(true);
	}

	private void initView() {

		TitleBarUtil.addTitleMarginTop(titleLayout);
		cancel.setText("取消");
		save.setText("完成");
		titleTv.setText("添加拥有");

		initCash(); // 支付货币种类

		spinner.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, cashList));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				cashType = cashList.get(position);
			}

			// Falls back to the first currency in cashList.
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				cashType = cashList.get(0);
			}
		});

		// The adapter is given imgPathList itself; later changes reach the grid through setList
		// and notifyDataSetChanged.
		adapter = new PublishAdapter(imgPathList, this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only position 0 reacts here; other positions do nothing.
				if (position == 0) { // 从相册加载
					toZoo();
				}
			}
		});
	}
	
	/**
	 * Chooses between the add and edit endpoints; params must already hold the form from
	 * buildParams.
	 */
	private void sendAddToy(RequestParams params, RequestCallBack<String> callBack) {
		// In edit mode the toy's id goes with the form to ownToyEdit, so the toy is changed, not
		// added a second time.
		if (!TextUtils.isEmpty(ownToyId)) {
			params.addBodyParameter("ownToyId", ownToyId);
			UcenterService.editToy(params, callBack);
			return;
		}
		UcenterService.addToy(params, callBack);
	}
	
	/**
	 * userId and toyName are always added, even when the name is empty. Every other field is added
	 * only when non-empty, so a blank price or shop is left out rather than sent as an empty
	 * string.
	 */
	private RequestParams buildParams() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", PutongApplication.getLoginResp().getUserId());
		String toyNameStr = toyName.getText().toString().trim();
		params.addBodyParameter("toyName", toyNameStr);
		if (!TextUtils.isEmpty(toyVersion)) {
			params.addBodyParameter("locationVersion", toyVersion);
		}
		if (!TextUtils.isEmpty(buyMethod)) {
			params.addBodyParameter("toyBuyMethod", buyMethod);
		}
		if (!TextUtils.isEmpty(compEt.getText().toString().trim())) {
			params.addBodyParameter("toyFactory", compEt.getText().toString().trim());
		}
		if (!TextUtils.isEmpty(shopEt.getText().toString().trim())) {
			params.addBodyParameter("toyShop", shopEt.getText().toString().trim());
		}
		if (!TextUtils.isEmpty(priceEt.getText().toString().trim())) {
			params.addBodyParameter("toyPrice", priceEt.getText().toString().trim());
		}
		if (!TextUtils.isEmpty(cashType)) {
			params.addBodyParameter("moneyType", cashType);
		}
		// Indexed names let the server read the URLs as an array: two uploaded images give
		// photoContent[0] and photoContent[1]. Only URLs that uploaded successfully appear.
		for(int i =0;i<imgUrlList.size();i++){
			params.addBodyParameter("photoContent[" + i + "]",imgUrlList.get(i));
		}
		return params;
	}

	// 初始化支付种类
	private void initCash() {
		// This order is the spinner order; index 0 is what onNothingSelected falls back to.
		cashList.add("人民币");
		cashList.add("日元");
		cashList.add("美元");
		cashList.add("港币");
		cashList.add("欧元");
	}

	// 初始化手办版本Tab
	private void initToyCompTab(int tab) {
		// Every version tab is first reset to the unselected style, so at most one ends
		// highlighted. A tab number outside 1–4 clears all highlights but leaves toyVersion
		// unchanged.
		ribanTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
		ribanTv.setBackgroundResource(R.drawable.shape_publish);
		dailiTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
		dailiTv.setBackgroundResource(R.drawable.shape_publish);
		haiwaiTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
		haiwaiTv.setBackgroundResource(R.drawable.shape_publish);
		sanhuoTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
		sanhuoTv.setBackgroundResource(R.drawable.shape_publish);
		switch (tab) {
		case 1: // 日版
			ribanTv.setTextColor(getResources().getColorStateList(R.color.white));
			ribanTv.setBackgroundResource(R.drawable.shape_publish_on);
			toyVersion = "日版";
			break;
		case 2: // 代理版
			dailiTv.setTextColor(getResources().getColorStateList(R.color.white));
			dailiTv.setBackgroundResource(R.drawable.shape_publish_on);
			toyVersion = "代理版";
			break;
		case 3: // 海外版
			haiwaiTv.setTextColor(getResources().getColorStateList(R.color.white));
			haiwaiTv.setBackgroundResource(R.drawable.shape_publish_on);
			toyVersion = "海外版";
			break;
		case 4: // 散货版
			sanhuoTv.setTextColor(getResources().getColorStateList(R.color.white));
			sanhuoTv.setBackgroundResource(R.drawable.shape_publish_on);
			toyVersion = "散货";
			break;
		}
	}

	// 初始化购买方式Tab
	private void initToyMethodTab(int tab) {
		// Uses the same reset-then-highlight pattern as the version tabs; tab 3 stores 预定到货, the
		// string refreshUI matches for this tab.
		chixianTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
		chixianTv.setBackgroundResource(R.drawable.shape_publish);
		ershouTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
		ershouTv.setBackgroundResource(R.drawable.shape_publish);
		yvdingTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
		yvdingTv.setBackgroundResource(R.drawable.shape_publish);
		switch (tab) {
		case 1: // 吃现
			chixianTv.setTextColor(getResources().getColorStateList(R.color.white));
			chixianTv.setBackgroundResource(R.drawable.shape_publish_on);
			buyMethod = "吃现";
			break;
		case 2: // 二手
			ershouTv.setTextColor(getResources().getColorStateList(R.color.white));
			ershouTv.setBackgroundResource(R.drawable.shape_publish_on);
			buyMethod = "二手";
			break;
		case 3: // 预定
			yvdingTv.setTextColor(getResources().getColorStateList(R.color.white));
			yvdingTv.setBackgroundResource(R.drawable.shape_publish_on);
			buyMethod = "预定到货";
			break;
		}
	}

	// 调用系统相册-选择图片
	private void toZoo() {
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 2 is the value onActivityResult switches on, so the two must change
		// together.
		startActivityForResult(i, 2);
	}

	/**
	 * Reads the named asset into one string, joining lines without their line breaks, and returns
	 * null if opening or reading throws. The reader is closed in finally whichever way the read
	 * ends.
	 */
	private String getFromAssets(String fileName) {
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(getResources()
					.getAssets().open(fileName));
			bufReader = new BufferedReader(inputReader);
			String line = "";
			String result = "";
			while ((line = bufReader.readLine()) != null)
				result += line;
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	// 从assets中的xml解析出所有<string>项
	private ArrayList<String> getToyCompany() {
		ArrayList<String> list = new ArrayList<String>();
		String xml = getFromAssets("toy_company.xml");
		// Splitting on the opening tag leaves the text before the first tag in element 0. Example:
		// a<string>X</string>b<string>Y</string> splits into a, X</string>b and Y</string>, which
		// yield X and Y.
		String[] arr = xml.split("<string>");
		for (int i = 0; i < arr.length; i++) {
			try {
				String str = arr[i];
				str.indexOf("</string>");
				// A piece without a closing tag makes indexOf return -1, so substring throws and
				// the catch skips the piece; this is how the leading text is dropped.
				str = str.substring(0, str.indexOf("</string>"));
				Log.i("Marbek", str);
				list.add(str);
			} catch (Exception e) {
				continue;
			}
		}
		return list;
	}

	/***************************************** Button OnClick Method *********************************************/
	@OnClick(R.id.compEt)
	public void compOnClick(View v) {
		companyDialog.show();
	}

	@OnClick(R.id.shopEt)
	public void shopOnClick(View v) {
		shopDialog.show();
	}

	@OnClick(R.id.riban)
	public void ribanOnClick(View v) {
		initToyCompTab(1);
	}

	@OnClick(R.id.daili)
	public void dailiOnClick(View v) {
		initToyCompTab(2);
	}

	@OnClick(R.id.haiwai)
	public void haiwaiOnClick(View v) {
		initToyCompTab(3);
	}

	@OnClick(R.id.sanhuo)
	public void sanhuoOnClick(View v) {
		initToyCompTab(4);
	}

	@OnClick(R.id.chixian)
	public void chixianOnClick(View v) {
		initToyMethodTab(1);
	}

	@OnClick(R.id.ershou)
	public void ershouOnClick(View v) {
		initToyMethodTab(2);
	}

	@OnClick(R.id.yvding)
	public void yvdingOnClick(View v) {
		initToyMethodTab(3);
	}
	
	/**
	 * 选择系统相册中的图片回来 请求码 是在toZoo方法startActivityForResult中设定的
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picked URI becomes a path in one of three ways: content URIs are resolved through
		// the media store, file URIs lose their scheme prefix, and anything else is kept as the
		// raw URI string. Cancelled picks and other request codes add nothing.
		String picturePath = null;
		switch (requestCode) { // 根据请求码来区分请求的是哪个返回操作
		case 2: // 加载图片
			Log.i("Marbek", "加载图片 = 2");
			if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
				if (data.getData().toString().startsWith("content://")) {
					picturePath = changeUriToFilePath(data.getData());
				} else if (data.getData().toString().startsWith("file://")) {
					picturePath = data.getData().toString()
							.substring("file://".length(), data.getData().toString().length());
					imgPath = picturePath;
				} else {
					picturePath = data.getData().toString();
				}
				Log.i("Marbek", "得到的地址：" + picturePath);
				addImg2View(picturePath); // 新增图片预览
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void addImg2View(String imgPath) {
		// Duplicates are not checked, so picking the same photo twice uploads it twice.
		imgPathList.add(imgPath);
		adapter.setList(imgPathList);
		adapter.notifyDataSetChanged();
	}
	
	@OnClick(R.id.titleRightBtn)
	public void save(View v) {
		// Checks run in this order and only the first failing one is shown; company, shop, price
		// and currency are optional.
		if (imgPathList.size() == 0) {
			Toast.makeText(this, "请添加图片", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(toyName.getText().toString().trim())) {
			Toast.makeText(this, "请添加手办名称", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(toyVersion)) {
			Toast.makeText(this, "请添加手办版本", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(buyMethod)) {
			Toast.makeText(this, "请添加到货方式", Toast.LENGTH_SHORT).show();
		} else {
			Log.i("Marbek", "开始上传");
			startImgManege();
		}
	}
	
	/**
	 * Upload results arrive through the callback, and onComplete sends the save request whatever
	 * the failure count, so the entry is saved with only the successful URLs.
	 */
	private void startImgManege() {
		imgUrlList.clear();
		progressDialog.show();
		String[] arr = new String[imgPathList.size()];
		// totalNum is final so the callback can read it to show progress such as 2/5.
		final int totalNum = arr.length;
		progressTv.setText( 0 + "/" + totalNum);
		for (int i = 0; i < arr.length; i++) {
			arr[i] = imgPathList.get(i);
		}
		new ImgUploadManager(this, arr, new ImgUploadCallback() {
			
			@Override
			public void onSuccess(int sucNum, String url, String filePath) {
				Log.i("Marbek", "图片上传成功" + sucNum + " " + url);
				// The counter shows sucNum, the uploader's running success count, so failures do
				// not advance it.
				imgUrlList.add(url);
				progressTv.setText(sucNum + "/" + totalNum);
			}
			
			@Override
			public void onFails(int faiNum, String filePath) {
				Log.i("Marbek", "图片上传失败" + faiNum + " " + filePath);
			}
			
			@Override
			public void onComplete(int sucNum, int faiNum) {
				Log.i("Marbek", "图片上传完成" + faiNum + sucNum);
				// buildParams runs only here, after every upload has reported, so imgUrlList holds
				// all successful URLs when it is read.
				sendAddToy(buildParams(), new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("ucenterService",	responseInfo.result);
						Toast.makeText(PublishOwnToyActivity.this, "添加入柜成功", Toast.LENGTH_SHORT).show();
						progressDialog.dismiss();
						// Static flag marking the user-center list as needing a reload.
						RefreshList.ucenterFragment = true;
						finish();
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(PublishOwnToyActivity.this, "添加入柜失败", Toast.LENGTH_SHORT).show();
						// The dialog closes and the screen stays open, so the user can press save
						// again; that clears imgUrlList and uploads every image anew.
						progressDialog.dismiss();
					}
				});
			}
		});
	}
	
	@OnClick(R.id.titleLeftBtn)
	public void back(View v) {
		finish();
	}

	// 获取相册选中的图片地址
	// @param Uri imageUri
	private String changeUriToFilePath(Uri imageUri) { // 取得文件
		// Asks the content resolver for the DATA column of the picked row and returns the path
		// stored there; only the first row is read, and a null cursor becomes a
		// NullPointerException.
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(imageUri, filePathColumn,
				null, null, null); // 取得当前返回信息的游标 CURSOR
		if (cursor == null) { // null pointer cursor
			throw new NullPointerException("reader file field");
		}
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

		String picturePath = cursor.getString(columnIndex);
		cursor.close();
		return picturePath;
	}

	/**
	 * Builds a name from image_, the current time to the second, a random UUID and .jpg; the UUID
	 * keeps names distinct within the same second.
	 */
	@SuppressLint("SimpleDateFormat")
	private String generatePortraitName() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		String portrailName = "image_" + df.format(new Date())
				+ UUID.randomUUID() + ".jpg";
		return portrailName;
	}
}
