/*
 * Collects the details of a wanted or pre-ordered figure on one form, uploads the picked images,
 * then posts the order to the user-center service. onCreate injects the views, then initView sets
 * up the currency spinners and image grid, initDialog builds the date, company, shop and progress
 * dialogs, and initData loads company names from an asset and shop names from the server. Tab
 * clicks and spinner choices are kept in fields. save checks the form, then startImgManege uploads
 * every path in imgPathList into imgUrlList before buildParams reads the fields and views into the
 * request.
 */
package com.android.ukelili.putong.ucenter;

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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.android.ukelili.adapter.PublishAdapter;
import com.android.ukelili.callback.ImgUploadCallback;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.RefreshList;
import com.android.ukelili.putong.service.utils.UcenterService;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//发布预定
public class PublishWantToyActivity extends BaseActivity {
	@ViewInject(R.id.titleLayout)
	private RelativeLayout titleLayout;
	
	@ViewInject(R.id.titleLeftBtn)
	private TextView cancel;
	
	@ViewInject(R.id.titleRightBtn)
	private TextView save;
	
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	
	@ViewInject(R.id.gridView)
	private GridView gridView;
	
	@ViewInject(R.id.toyName)
	private EditText toyName;
	
	@ViewInject(R.id.compEt)
	private EditText compEt;
	
	@ViewInject(R.id.shopEt)
	private EditText shopEt;//店铺名称
	
	@ViewInject(R.id.priceEt)
	private EditText priceEt;//手办价格
	
	@ViewInject(R.id.replenEt)
	private EditText replenEt;//补款金额
	
	@ViewInject(R.id.searchComp)
	private TextView searchComp;//确认手办厂家
	
	@ViewInject(R.id.searchShop)
	private TextView searchShop;//选择店铺
	
	/**
	 * The three version tabs below (riban, daili, haiwai) act as one single-choice group handled
	 * by initToyCompTab; the next three act as the buy-method group handled by initToyMethodTab.
	 */
	@ViewInject(R.id.riban)
	private TextView ribanTv;
	
	@ViewInject(R.id.daili)
	private TextView dailiTv;
	
	@ViewInject(R.id.haiwai)
	private TextView haiwaiTv;
	
	@ViewInject(R.id.chixian)
	private TextView chixianTv;
	
	@ViewInject(R.id.ershou)
	private TextView ershouTv;
	
	@ViewInject(R.id.yvding)
	private TextView yvdingTv;
	
	@ViewInject(R.id.timeTv)
	private TextView timeTv;//补款时间
	
	@ViewInject(R.id.priceSpinner)
	private Spinner priceSpinner;//价格币种
	
	@ViewInject(R.id.replenSpinner)
	private Spinner replenSpinner;//补款币种
	/**
	 * Date picker dialog; choosing a date writes it into timeTv, which save requires to be
	 * non-empty.
	 */
	private PutongDialog dialog;
	
	private PutongDialog companyDialog;//选择模型公司dialog
	
	private PutongDialog shopDialog;//选择店铺dialog
	private PutongDialog progressDialog;//进度dialog
	private TextView progressTv;//进度条
	
	private PublishAdapter adapter;
	
	/**
	 * Company names parsed from the asset file; filled in place so the company dialog built around
	 * it sees the entries.
	 */
	private ArrayList<String> companyList = new ArrayList<String>();
	/**
	 * Shop lists from the server's first and second array elements; replaced by new list objects
	 * when the shop request succeeds.
	 */
	private List<String> hisList = new ArrayList<String>();
	private List<String> commenList = new ArrayList<String>();
	private ArrayList<String> cashList = new ArrayList<String>();
	
	/**
	 * Local paths in the order the user picked them; the grid adapter shows this list and
	 * startImgManege uploads it.
	 */
	private List<String> imgPathList = new ArrayList<String>();//图片的地址
	/**
	 * Upload URLs in the order uploads succeed, cleared at the start of each upload run and sent
	 * as photoContent entries.
	 */
	private List<String> imgUrlList = new ArrayList<String>();//图片的访问地址
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_want_toy);
		// Views must be injected before initView and initDialog, since both dereference the
		// annotated fields.
		ViewUtils.inject(this);
		initView();
		initDialog();
		// initData runs last because it fills companyList, which the company dialog created in
		// initDialog reads from.
		initData();
	}
	
	/**
	 * Builds every dialog of the screen; it runs again after the shop list arrives, replacing all
	 * four dialogs with fresh ones.
	 */
	private void initDialog(){
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_timepick, null);
		dialog = new PutongDialog(this, view);
		dialog.setCanceledOnTouchOutside(true);
		DatePicker picker = (DatePicker) view.findViewById(R.id.timePicker);
		Calendar calendar = Calendar.getInstance();
		
		int year = calendar.get(Calendar.YEAR);//获取年份
		int monthOfYear = calendar.get(Calendar.MONTH);//获取月份
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		picker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
			
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// DatePicker months start at 0, so one is added; a picker month of 0 is written as
				// 1, with no zero padding on month or day.
				timeTv.setText(new StringBuilder().append(year).append("-").append(monthOfYear+1).append("-").append(dayOfMonth));
			}
		});
		//初始化公司的选择框
		companyDialog = new CompanyDialog(PublishWantToyActivity.this,companyList, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				companyDialog.dismiss();
				String stCompany = companyList.get(position);
				compEt.setText(stCompany);
			}
		}).getDialog();
		
		companyDialog.setCanceledOnTouchOutside(true);
		
		
		
		shopDialog = new ShopDialog(this, hisList, commenList, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				shopDialog.dismiss();
				// Reads the tapped name from the dialog's own adapter, because the position refers
				// to whichever list that adapter is showing, not to hisList or commenList
				// directly.
				shopEt.setText(((ShopDialog.MyAdapter)parent.getAdapter()).getData().get(position));
			}
		}).getDialog();
		shopDialog.setCanceledOnTouchOutside(true);
		
		view = LayoutInflater.from(this).inflate(R.layout.dialog_publish_progress, null);
		progressTv = (TextView)view.findViewById(R.id.progressTv);
		progressDialog = new PutongDialog(this, view);
		progressDialog.setCanceledOnTouchOutside(true);
		
	}

	/**
	 * Chosen version, buy method and the two currencies; null until a tab or spinner entry is
	 * chosen.
	 */
	private String toyVersion = null;
	private String buyMethod = null;
	private String cashType = null;
	private String replenType = null;
	
	private void initData(){
		
		companyList.addAll(getToyCompany());
		
		UcenterService.shopList(PutongApplication.getLoginResp().getUserId(),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("ucenterService","shopList onSuccess:"+responseInfo.result);
						String result = responseInfo.result;
						JSONArray jsonArr =  JSONArray.parseArray(result);
						// The response is expected to be a JSON array whose element 0 and element
						// 1 are themselves arrays of strings.
						hisList = JSONArray.parseArray(jsonArr.get(0).toString(), String.class);
						commenList = JSONArray.parseArray(jsonArr.get(1).toString(), String.class);
						// hisList and commenList now point to new lists, so the shop dialog is
						// rebuilt to be given them.
						initDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("ucenterService","shopList onFailure:"+msg);
					}

				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		case 2:
			Log.i("Huskar", "加载图片 = " + requestCode);
			// Only a successful pick carrying data is handled; a cancelled pick leaves the grid
			// unchanged.
			if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
				String picturePath;
				// A content URI is resolved through the media store, a file URI loses its
				// seven-character scheme prefix to leave the absolute path, and anything else is
				// used as it stands.
				if(data.getData().toString().startsWith("content://")){
					picturePath = changeUriToFilePath(data.getData());
				}else if(data.getData().toString().startsWith("file://")){
					picturePath = data.getData().toString().substring("file://".length(), data.getData().toString().length());
				}else{
					picturePath = data.getData().toString();
				}
				
				
				Log.i("Huskar", "得到的地址：" + picturePath);
				addImg2View(picturePath);
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Appends the path and tells the grid to redraw, so the new image shows at once.
	 */
	private void addImg2View(String imgPath){
		imgPathList.add(imgPath);
		adapter.setList(imgPathList);
		adapter.notifyDataSetChanged();
	}

	private void initView(){
		TitleBarUtil.addTitleMarginTop(titleLayout);
		cancel.setText("取消");
		save.setText("保存");
		titleTv.setText("添加预定");
		
		// The currency list has to be filled before both spinners get adapters built on it.
		initCash();
		
		priceSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, cashList));
		priceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				cashType = cashList.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// With nothing selected the currency falls back to the first entry, the renminbi.
				cashType = cashList.get(0);
			}
		});
		
		replenSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, cashList));
		replenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				replenType = cashList.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				replenType = cashList.get(0);
			}
		});
		
		adapter = new PublishAdapter(imgPathList, this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the first grid cell opens the image picker; taps on other cells are ignored
				// here.
				if(position==0){
					toZoo();
				}
			}
		});
	}
	
	
	
	private void sendAddOrderToy(RequestParams params,RequestCallBack<String> callBack){
		UcenterService.addOrderToy(params, callBack);
	}
	
	/**
	 * Always sends userId, toyName, the replenishment amount, currency and time; version, factory,
	 * shop, price and price currency are added only when non-empty.
	 */
	private RequestParams buildParams(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", PutongApplication.getLoginResp().getUserId());
		params.addBodyParameter("toyName",toyName.getText().toString().trim());
		if(!TextUtils.isEmpty(toyVersion)){
			params.addBodyParameter("locationVersion",toyVersion);
		}
		
		if(!TextUtils.isEmpty(compEt.getText().toString().trim())){
			params.addBodyParameter("toyFactory",compEt.getText().toString().trim());
		}
		
		if(!TextUtils.isEmpty(shopEt.getText().toString().trim())){
			params.addBodyParameter("orderShop",shopEt.getText().toString().trim());
		}
		
		if(!TextUtils.isEmpty(priceEt.getText().toString().trim())){
			params.addBodyParameter("toyPrice",priceEt.getText().toString().trim());
		}
		
		if(!TextUtils.isEmpty(cashType)){
			params.addBodyParameter("moneyType",cashType);
		}
		
		
		
		params.addBodyParameter("replenishment",replenEt.getText().toString().trim());
		params.addBodyParameter("replenishmentMoenyType",replenType);
		params.addBodyParameter("replenishmentTime",timeTv.getText().toString().trim());
		
		// Images go as indexed keys, so two uploaded URLs become photoContent[0] and
		// photoContent[1] in upload order.
		for (int i = 0; i < imgUrlList.size(); i++) {
			params.addBodyParameter("photoContent["+i+"]",imgUrlList.get(i));
		}
		
		return params;
	}
	
	/**
	 * Spinner positions map to these entries in order, so position 2 selects the US dollar.
	 */
	private void initCash(){
		cashList.add("人民币");
		cashList.add("日元");
		cashList.add("美元");
		cashList.add("港币");
		cashList.add("欧元");
	}
	
	
	/**
	 * Resets all three version tabs to the unselected colour and background, then highlights the
	 * chosen one and stores its version label; a tab number outside 1 to 3 leaves toyVersion
	 * unchanged.
	 */
	private void initToyCompTab(int tab){
		ribanTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
		ribanTv.setBackgroundResource(R.drawable.shape_publish);
		dailiTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
		dailiTv.setBackgroundResource(R.drawable.shape_publish);
		haiwaiTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
		haiwaiTv.setBackgroundResource(R.drawable.shape_publish);
		
		switch (tab) {
		case 1:
			ribanTv.setTextColor(getResources().getColorStateList(R.color.white));
			ribanTv.setBackgroundResource(R.drawable.shape_publish_on);
			toyVersion = "日版";
			break;
		case 2:
			dailiTv.setTextColor(getResources().getColorStateList(R.color.white));
			dailiTv.setBackgroundResource(R.drawable.shape_publish_on);
			toyVersion = "代理版";
			break;
		case 3:
			haiwaiTv.setTextColor(getResources().getColorStateList(R.color.white));
			haiwaiTv.setBackgroundResource(R.drawable.shape_publish_on);
			toyVersion = "海外版";
			break;

		default:
			break;
		}
	}
	
	/**
	 * Same single-choice pattern as initToyCompTab, storing the chosen buy method in buyMethod.
	 */
	private void initToyMethodTab(int tab){
		chixianTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
		chixianTv.setBackgroundResource(R.drawable.shape_publish);
		ershouTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
		ershouTv.setBackgroundResource(R.drawable.shape_publish);
		yvdingTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
		yvdingTv.setBackgroundResource(R.drawable.shape_publish);
		
		switch (tab) {
		case 1:
			chixianTv.setTextColor(getResources().getColorStateList(R.color.white));
			chixianTv.setBackgroundResource(R.drawable.shape_publish_on);
			buyMethod = "吃现";
			break;
		case 2:
			ershouTv.setTextColor(getResources().getColorStateList(R.color.white));
			ershouTv.setBackgroundResource(R.drawable.shape_publish_on);
			buyMethod = "二手";
			break;
		case 3:
			yvdingTv.setTextColor(getResources().getColorStateList(R.color.white));
			yvdingTv.setBackgroundResource(R.drawable.shape_publish_on);
			buyMethod = "预定到货";
			break;

		default:
			break;
		}
	}
	
	/**
	 * Copies the picked paths into an array for the uploader and shows progress as successes over
	 * the total, so with three images the label reads 2/3 after the second success.
	 */
	private void startImgManege(){
		String[] arr = new String[imgPathList.size()];
		progressDialog.show();
		int totalNum = arr.length;//总共需要上传图片数量
		progressTv.setText("0/"+totalNum);
		
		for (int i = 0; i < arr.length; i++) {
			arr[i] = imgPathList.get(i);
		}
		// Clearing here keeps URLs from an earlier failed save from being sent twice.
		imgUrlList.clear();
		
		new ImgUploadManager(this, arr, new ImgUploadCallback() {
			
			@Override
			public void onSuccess(int sucNum, String url, String filePath) {
				Log.i("Huskar", "图片上传成功"+sucNum+" "+url);
				imgUrlList.add(url);
				progressTv.setText(sucNum+"/"+totalNum);
			}
			
			@Override
			public void onFails(int faiNum, String filePath) {
				Log.i("Huskar", "图片上传失败"+faiNum+" "+filePath);
			}
			
			@Override
			public void onComplete(int sucNum, int faiNum) {
				Log.i("Huskar", "图片上传完成"+faiNum+sucNum);
				
				// The order is posted once every upload has ended, whether or not some failed;
				// failed images are simply absent from imgUrlList.
				sendAddOrderToy(buildParams(),new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("ucenterService", responseInfo.result);
						Toast.makeText(PublishWantToyActivity.this, "添加预定成功", Toast.LENGTH_SHORT).show();
						progressDialog.dismiss();
						// Flags the user-center list for refresh before this screen closes.
						RefreshList.ucenterFragment=true;
						finish();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(PublishWantToyActivity.this, "添加预定失败", Toast.LENGTH_SHORT).show();
						progressDialog.dismiss();
						// Re-enables the save button disabled in save, so the user can try again.
						save.setEnabled(true);
					}

				});
			}
		});
	}
	
	@OnClick(R.id.timeTv)
	public void timePick(View v){
		dialog.show();
	}
	
	/**
	 * Checks name, version, shop, replenishment amount and time in that order, showing a toast and
	 * stopping at the first empty one; company, price and photos are optional.
	 */
	@OnClick(R.id.titleRightBtn)
	public void save(View v){
		
		if(TextUtils.isEmpty(toyName.getText().toString().trim())){
			Toast.makeText(this, "请添加手办名称", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(TextUtils.isEmpty(toyVersion)){
			Toast.makeText(this, "请添加手办版本", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(TextUtils.isEmpty(shopEt.getText().toString().trim())){
			Toast.makeText(this, "请添加店铺", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(TextUtils.isEmpty(replenEt.getText().toString().trim())){
			Toast.makeText(this, "请添加补款金额", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(TextUtils.isEmpty(timeTv.getText().toString().trim())){
			Toast.makeText(this, "请添加补款时间", Toast.LENGTH_SHORT).show();
			return;
		}
		
		Log.i("Huskar", "开始上传");
		
		startImgManege();
		
		// Disabling the button stops a second tap from starting a second upload and order while
		// this one runs.
		v.setEnabled(false);
	}
	
	@OnClick(R.id.titleLeftBtn)
	public void back(View v){
		finish();
	}
	
	@OnClick(R.id.compEt)
	public void compOnClick(View v){
		companyDialog.show();
	}
	@OnClick(R.id.shopEt)
	public void shopOnClick(View v){
		shopDialog.show();
	}
	
	
	
	@OnClick(R.id.riban)
	public void ribanOnClick(View v){
		initToyCompTab(1);
	}
	@OnClick(R.id.daili)
	public void dailiOnClick(View v){
		initToyCompTab(2);
	}
	@OnClick(R.id.haiwai)
	public void haiwaiOnClick(View v){
		initToyCompTab(3);
	}
	
	
	@OnClick(R.id.chixian)
	public void chixianOnClick(View v){
		initToyMethodTab(1);
	}
	@OnClick(R.id.ershou)
	public void ershouOnClick(View v){
		initToyMethodTab(2);
	}
	@OnClick(R.id.yvding)
	public void yvdingOnClick(View v){
		initToyMethodTab(3);
	}
	
	/**
	 * Splits the asset text on the opening tag and cuts each piece before the closing tag; for
	 * text with two tagged names, the leading piece has no closing tag, so substring throws and
	 * that piece is skipped, leaving the two names.
	 */
	private ArrayList<String> getToyCompany(){
		ArrayList<String> list = new ArrayList<String>();
		String str = getFromAssets("toy_company.xml");
		String[] arr = str.split("<string>");
		for (String string : arr) {
			try {
				int endIndex = string.indexOf("</string>");
					string = string.substring(0, string.indexOf("</string>"));
					Log.i("Huskar", string);
					list.add(string);
			} catch (Exception e) {
			}
		}
		return list;
	}
	
	private void toZoo(){
		// Request code 2 is the case onActivityResult handles.
		final int PHOTO = 2;
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, PHOTO);
	}
	
	/**
	 * Joins all lines of the asset with no separators; returns null if opening or reading fails.
	 */
	private String getFromAssets(String fileName){
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader( getResources().getAssets().open(fileName));
			bufReader = new BufferedReader(inputReader);
			String line="";
			String Result="";
			while((line = bufReader.readLine()) != null)
				Result += line;
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (Exception e) {
				}
			}
		}
		return null;
	}
	
	/**
	 * Queries the media store for the data column of the given URI and returns the value from the
	 * first row.
	 */
	private String changeUriToFilePath(Uri uri) {
		// 要查询的字段
		String[] filePathColumn = { MediaStore.Audio.Media.DATA };

		Cursor cursor = this.getContentResolver().query(uri, filePathColumn,
				null, null, null);

		// 返回不应为null
		if (cursor == null) {
			// A null cursor is turned into an exception, which propagates out of onActivityResult.
			throw new NullPointerException("reader file field");
		}

		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

		String pictruePath = cursor.getString(columnIndex);

		cursor.close();
		return pictruePath;
	}


}
