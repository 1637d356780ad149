/*
 * Edits one saved preorder record: it loads the record named by the intent's "orderToyId", fills
 * the form, lets the user change it, then uploads the chosen picture and posts the edited record.
 * onCreate injects views, registers for EventBus, builds the currency spinners and version tabs,
 * builds the dialogs, and then starts two requests: one for the shop lists and one for the record,
 * which refreshUI copies into the form. Choices made through tabs, spinners and events are kept in
 * fields such as toyVersion, cashType, replenType, imgPath and relevant, and buildParams reads
 * them only when the request is sent. Saving checks the required fields, disables the button and
 * runs startImgManege, whose upload-complete callback sends the edit request and, on success, sets
 * RefreshList.ucenterFragment and closes the screen.
 */
package com.android.ukelili.putong.ucenter.order;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.ukelili.callback.ImgIndexUploadCallback;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.CabinetRelevantEvent;
import com.android.ukelili.putong.eventbus.RefreshList;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.ucenter.cabinet.RelevantActivity;
import com.android.ukelili.putongdomain.module.RelevantEntity;
import com.android.ukelili.putongdomain.request.ucenter.ordertoy.EditOrderToyReq;
import com.android.ukelili.putongdomain.request.ucenter.ordertoy.ReadyForEditOrderToyReq;
import com.android.ukelili.putongdomain.response.ucenter.ordertoy.OrderToyReadyEditResp;
import com.android.ukelili.utils.TitleBarUtil;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.utils.imgupload.ImgUploadManager;
import com.android.ukelili.view.CompanyDialog;
import com.android.ukelili.view.ShopDialog;
import com.android.ukelili.view.dialog.PutongDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EditOrderToyActivity extends BaseActivity {

	@ViewInject(R.id.titleLayout)
	private RelativeLayout titleLayout;

	@ViewInject(R.id.timeTv)
	private TextView timeTv;
	@ViewInject(R.id.titleRightBtn)
	private TextView save;

	@ViewInject(R.id.priceEt)
	private EditText priceEt;
	@ViewInject(R.id.shopEt)
	private EditText shopEt;
	@ViewInject(R.id.replenEt)
	private EditText replenEt;
	@ViewInject(R.id.compEt)
	private EditText compEt;
	@ViewInject(R.id.toyName)
	private EditText toyName;
	@ViewInject(R.id.priceSpinner)
	private Spinner priceSpinner;
	@ViewInject(R.id.replenSpinner)
	private Spinner replenSpinner;
	
	
	@ViewInject(R.id.addImg)
	private ImageView addImg;

	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	@ViewInject(R.id.titleLeftBtn)
	private TextView cancel;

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
	@ViewInject(R.id.searchShop)
	private TextView searchShop;
	@ViewInject(R.id.searchComp)
	private TextView searchComp;

	/**
	 * Date-picker dialog; it writes the picked date into timeTv as it changes.
	 */
	private PutongDialog dialog;
	private PutongDialog companyDialog;
	private PutongDialog shopDialog;
	/**
	 * Company names from the asset file; the company dialog reads this same list instance.
	 */
	private ArrayList<String> companyList = new ArrayList<String>();

	/**
	 * Replaced by element 0 of the shop list response, and commenList below by element 1;
	 * initDialog is run again afterwards so the shop dialog gets the new list objects.
	 */
	private List<String> hisList = new ArrayList<String>();
	private List<String> commenList = new ArrayList<String>();

	/**
	 * Currency names shared by both spinner adapters; a spinner position is used directly as an
	 * index into this list, so it must be filled by initCash before the adapters are created.
	 */
	private ArrayList<String> cashList = new ArrayList<String>();
	/**
	 * Image URLs returned by the upload, sent as photoContent[0], photoContent[1] and so on.
	 */
	private List<String> imgUrlList = new ArrayList<String>();
	private PutongDialog progressDialog;
	private TextView progressTv;
	/**
	 * Set only by initToyCompTab; save() refuses to go on while it is empty.
	 */
	private String toyVersion=null;
	private String buyMethod=null;
	/**
	 * Deposit currency, written by priceSpinner's listener and sent as the request's money type;
	 * replenType below plays the same role for replenSpinner.
	 */
	private String cashType=null;
	private String replenType=null;
	/**
	 * Local path of the picture to upload, set by a gallery pick or by a CabinetRelevantEvent.
	 */
	private String imgPath;
	private String orderToyId;
	/**
	 * Record loaded from the server; it is null until readyForEditOrderToy succeeds, and refreshUI
	 * reads it.
	 */
	private OrderToyReadyEditResp resp;
	/**
	 * Holds the linked toy's name and id; the id is set only in onEventMainThread, and buildParams
	 * sends it.
	 */
	private RelevantEntity relevant=new RelevantEntity();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_want_toy);
		ViewUtils.inject(this);
		
		EventBus.getDefault().register(this);
		// initView must run before any response reaches refreshUI, because refreshUI looks up
		// currencies in cashList, which initView fills.
		initView();
		initDialog();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering stops EventBus from keeping a reference to this activity and delivering
		// events to it after it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Builds every dialog from the current field values; it runs once from onCreate and again
	 * after the shop lists arrive, so each run replaces all four dialogs and progressTv.
	 */
	private void initDialog(){
		View layout=LayoutInflater.from(this).inflate(R.layout.dialog_timepick, null);
		dialog=new PutongDialog(this, layout);
		dialog.setCanceledOnTouchOutside(true);
		DatePicker datePicker=(DatePicker) layout.findViewById(R.id.timePicker);
		// The picker starts at today's date, but timeTv changes only when the user moves the
		// picker, so opening and closing the dialog keeps the loaded time.
		Calendar calendar=Calendar.getInstance();
		int year=calendar.get(Calendar.YEAR);
		int monthOfYear=calendar.get(Calendar.MONTH);
		int dayOfMonth=calendar.get(Calendar.DAY_OF_MONTH);
		
		datePicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
			
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Calendar months start at zero, so monthOfYear 2 is shown as month 3.
				timeTv.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
			}
		});
		
		companyDialog = new CompanyDialog(this, companyList,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						companyDialog.dismiss();
						// The tapped position indexes companyList directly, because the dialog was
						// built over this same list.
						String str = companyList.get(position);
						compEt.setText(str);
					}
				}).getDialog();
		this.companyDialog.setCanceledOnTouchOutside(true);


		shopDialog = new ShopDialog(this, hisList, commenList,new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				shopDialog.dismiss();
				// The entry is read from the dialog's own adapter rather than from hisList or
				// commenList, because the position is counted within the list the dialog shows.
				shopEt.setText((CharSequence) ((ShopDialog.MyAdapter)parent.getAdapter()).getData().get(position));
			}
		}).getDialog();
		this.shopDialog.setCanceledOnTouchOutside(true);
		
		// Shows upload progress as "done/total" in progressTv during startImgManege.
		View rootLayout=LayoutInflater.from(this).inflate(R.layout.dialog_publish_progress, null);
		this.progressTv=(TextView) rootLayout.findViewById(R.id.progressTv);
		this.progressDialog=new PutongDialog(this, rootLayout);
		this.progressDialog.setCanceledOnTouchOutside(true);
		
	}

	
	private void initData(){
		orderToyId = getIntent().getStringExtra("orderToyId");
		// companyList is filled in place here, after onCreate has already run initDialog, so the
		// company dialog built there already holds this list.
		companyList.addAll(getToyCompany());
		// The response is expected to be a JSON array whose first two elements are arrays of
		// strings; on failure it is only logged, and the shop dialog keeps its empty lists.
		UcenterService.shopList(PutongApplication.getLoginResp()
				.getUserId(),new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("ucenterService", "shopList onSuccess:"+responseInfo.result);
						String result = responseInfo.result;
						JSONArray jsonArr = JSONArray.parseArray(result);
						hisList = JSONArray.parseArray(jsonArr.get(0).toString(), String.class);
						commenList = JSONArray.parseArray(jsonArr.get(1).toString(), String.class);
						initDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("ucenterService", "shopList onFailure:"+msg);
					}
				});
		// The "data" part of the response is parsed into resp, the toy name is copied into
		// relevant, and the form is filled; on failure it is only logged, and the form keeps its
		// defaults.
		ReadyForEditOrderToyReq req = new ReadyForEditOrderToyReq();
		req.setOrderToyId(orderToyId);
		UcenterService.readyForEditOrderToy(
				DomainUtils.getParams(req), new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						Log.i("ucenterService", "readyForEditOrderToy onSuccess:"+responseInfo.result);
						String jsonStr = JsonUtils.getData(responseInfo.result);
						resp = JSON.parseObject(jsonStr, OrderToyReadyEditResp.class);
						relevant.setRelevantStr(resp.getToyName());
						refreshUI();
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						Log.i("ucenterService", "readyForEditOrderToy onFailure:"+msg);
					}
				});
	}
	
	
	
    /**
     * A location version that matches none of the three literals leaves the tab chosen in initView
     * (tab 1) as it was.
     */
    private void refreshUI(){
    	//手办名称
    	toyName.setText(resp.getToyName());
    	
    	//手办版本
    	if("日版".equals(resp.getLocationVersion())){
    		initToyCompTab(1);
    	}
    	if("代理版".equals(resp.getLocationVersion())){
    		initToyCompTab(2);
    	}
    	if("海外版".equals(resp.getLocationVersion())){
    		initToyCompTab(3);
    	}
    	
    	//手办厂家
    	compEt.setText(resp.getToyFactory());
    	//店铺
    	shopEt.setText(resp.getOrderShop());
    	//订金
    	priceEt.setText(resp.getOrderDeposit());
    	//订金 and 补款 currencies as saved; one that cashList lacks keeps the first
    	priceSpinner.setSelection(Math.max(0, cashList.indexOf(resp.getDepositMoenyType())));
    	//补款
    	replenEt.setText(resp.getReplenishment());
    	replenSpinner.setSelection(Math.max(0, cashList.indexOf(resp.getReplenishmentMoenyType())));
    	//补款时间
    	timeTv.setText(resp.getReplenishmentTime());
    	//手办图片
    	XUtilsImageLoader.getInstance(this).display(addImg,resp.getPhotoContent());
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode){
		// Request code 18 is the one toZoo starts the gallery with.
		case 18://加载图片
			Log.i("Huskar", "加载图片 = 2");
			if (requestCode == 18 && resultCode == RESULT_OK && null != data) {
				String picturePath=null;
				if(data.getData().toString().startsWith("content://")){
					picturePath = changeUriToFilePath(data.getData());
				}else if(data.getData().toString().startsWith("file://")){
					picturePath = data.getData().toString().substring("file://".length(), data.getData().toString().length());
				}else{
					picturePath = data.getData().toString();
				}
				Log.i("Huskar", "得到的地址："+picturePath);
				addImg2View(picturePath);
			}
			break;				
		}
		// The superclass gets every result, whichever request code came back.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Stores the path for the later upload and previews it in the image slot.
	 */
	private void addImg2View(String imgPath){
		this.imgPath=imgPath;
		XUtilsImageLoader.getInstance(this).display(addImg, imgPath);
	}
	
	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees; any other value, a missing tag or
	 * an IOException gives 0.
	 */
	private int getBitmapDegree(String path) {  
	    int degree = 0;  
	    try {  
	        // 从指定路径下读取图片，并获取其EXIF信息  
	        ExifInterface exifInterface = new ExifInterface(path);  
	        // 获取图片的旋转信息  
	        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,  
	                ExifInterface.ORIENTATION_NORMAL);  
	        switch (orientation) {  
	        case ExifInterface.ORIENTATION_ROTATE_90:  
	            degree = 90;  
	            break;  
	        case ExifInterface.ORIENTATION_ROTATE_180:  
	            degree = 180;  
	            break;  
	        case ExifInterface.ORIENTATION_ROTATE_270:  
	            degree = 270;  
	            break;  
	        }  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    }  
	    return degree;  
	} 
	
	/**
	 * Returns a rotated copy and recycles the source, so callers must stop using bm once a new
	 * bitmap comes back; if memory runs out, the unrotated source is returned and kept.
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {  
	    Bitmap returnBm = null;  
	    // 根据旋转角度，生成旋转矩阵  
	    Matrix matrix = new Matrix();  
	    matrix.postRotate(degree);  
	        // 将原始图片按照旋转矩阵进行旋转，并得到新的图片  
	    try {
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}  
	    if (returnBm == null) {  
	        returnBm = bm;  
	    }  
	    // createBitmap can hand back the source itself, so recycling is skipped in that case to
	    // keep the returned bitmap usable.
	    if (bm != returnBm) {  
	        bm.recycle();  
	    }  
	    return returnBm;  
	}


	private void initView(){
		TitleBarUtil.addTitleMarginTop(titleLayout);
		save.setText("保存");
		
		titleTv.setText("修改预定");
		// The currency list has to exist before either adapter is built over it.
		initCash();
		priceSpinner.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,cashList));
		priceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) { //当Spinner 被选中的点击
				// The spinner position indexes cashList, so a selection at position 1 sets
				// cashType to the second name added in initCash.
				cashType = cashList.get(position); //得到选中的位置
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				cashType = cashList.get(0);
			}
		});
		
		
		
		replenSpinner.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,cashList));
		replenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) { //当Spinner 被选中的点击
				replenType = cashList.get(position); //得到选中的位置
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				replenType = cashList.get(0);
			}
		});
		
		
		addImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toZoo();				
			}
		});
		
		
		// Tab 1 is preselected so toyVersion is never empty before the record loads; refreshUI may
		// switch it.
		initToyCompTab(1);
		
	}
	
	private void sendEditOrderToy(RequestParams params,RequestCallBack<String> callBack){
		UcenterService.editOrderToy(params, callBack);
		
	}
	
	/**
	 * Reads the form and the selection fields at the moment it is called, which is inside the
	 * upload-complete callback, so edits made during the upload are included.
	 */
	private RequestParams buildParams(){
		EditOrderToyReq req=new EditOrderToyReq();
		req.setLocationVersion(toyVersion);
		req.setMoneyType(cashType);
		req.setOrderDeposit(priceEt.getText().toString());
		req.setOrderShop(shopEt.getText().toString().trim());
		req.setOrderToyId(this.orderToyId);
		req.setReplenishment(replenEt.getText().toString().trim());
		// Converts the shown time to year-month-day form before sending.
		req.setReplenishmentTime(optTimeData(timeTv.getText().toString().trim()));
		req.setToyFactory(compEt.getText().toString().trim());
		req.setToyName(toyName.getText().toString().trim());
		req.setToyId(relevant.getToyId());
		RequestParams params=DomainUtils.getParams(req);
		// The balance currency is sent as a raw body parameter rather than through
		// EditOrderToyReq.
		params.addBodyParameter("replenishmentMoenyType", replenType);
		for(int i=0;i<imgUrlList.size();i++){
			params.addBodyParameter("photoContent["+i+"]", imgUrlList.get(i));
		}
		return params;
	}
	/**
	 * For "yyyy年M月d日" the text before 年 is the year, the text before 月 is the month and the text
	 * before 日 is the day, joined as "yyyy-M-d"; text without 年, such as the picker's output, is
	 * returned unchanged.
	 */
	private String optTimeData(String timeStr){
		if(timeStr.contains("年")){
			String [] arr=timeStr.split("年");
			String year=arr[0];
			String month=arr[1].split("月")[0];
			String day=arr[1].split("月")[1].split("日")[0];
			timeStr=year+"-"+month+"-"+day;
			return timeStr;
		}
		return timeStr;
	}
	/**
	 * The order of adding sets each currency's spinner position and the index that refreshUI looks
	 * up.
	 */
	private void initCash(){
		cashList.add("人民币");
		cashList.add("日元");
		cashList.add("美元");
		cashList.add("港币");
		cashList.add("欧元");
	}
	
	/**
	 * Resets all three version tabs to the unselected style, then highlights one and sets
	 * toyVersion; a value outside 1 to 3 leaves every tab unselected and toyVersion unchanged.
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
			toyVersion="日版";
			break;
		case 2:
			dailiTv.setTextColor(getResources().getColorStateList(R.color.white));
			dailiTv.setBackgroundResource(R.drawable.shape_publish_on);
			toyVersion="代理版";
			break;
		case 3:
			haiwaiTv.setTextColor(getResources().getColorStateList(R.color.white));
			haiwaiTv.setBackgroundResource(R.drawable.shape_publish_on);
			toyVersion="海外版";
			break;

		default:
			break;
		}
	}
	
	/**
	 * Same pattern as initToyCompTab, for the three purchase-method tabs, setting buyMethod.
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
			buyMethod="吃现";
			break;
		case 2:
			ershouTv.setTextColor(getResources().getColorStateList(R.color.white));
			ershouTv.setBackgroundResource(R.drawable.shape_publish_on);
			buyMethod="二手";
			break;
		case 3:
			yvdingTv.setTextColor(getResources().getColorStateList(R.color.white));
			yvdingTv.setBackgroundResource(R.drawable.shape_publish_on);
			buyMethod="预定到货";
			break;

		default:
			break;
		}
	}
	/**
	 * Uploads the single picture in imgPath with a total count of 1 and sends the edit request
	 * when the upload finishes, whether or not the upload succeeded.
	 */
	private void startImgManege(){
		// Clearing first keeps URLs from an earlier failed save out of this request.
		imgUrlList.clear();
		String [] arr=new String[1];
		//弹框显示上传进度
		progressDialog.show();
		// arr has one slot, so the progress text starts at "0/1".
		final int totalNum=arr.length;
		progressTv.setText("0/"+totalNum);
		arr[0]=imgPath;
		List<String> list=new ArrayList<String>();
		list.add(imgPath);
		new ImgUploadManager(this, list, new ImgIndexUploadCallback() {

			@Override
			public void onSuccess(int sucNum, String url, String filePath, int position) {
				//更新图片
				Log.i("Huskar", "图片上传成功"+sucNum+" "+url);
				//更新UI界面上的显示
				imgUrlList.add(url);
				progressTv.setText(sucNum+"/"+totalNum);
			
			}

			@Override
			public void onFails(int faiNum, String filePath, int position) {
				Log.i("Huskar", "图片上传失败"+faiNum+" "+filePath);
				
			}

			@Override
			public void onComplete(int sucNum, int faiNum) {
				//发表预定
				Log.i("Huskar", "图片上传完成"+faiNum+sucNum);
				
				// With no successful upload, imgUrlList is empty and the request carries no
				// photoContent parameters.
				EditOrderToyActivity.this.sendEditOrderToy(buildParams(), new RequestCallBack<String>() {
										
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("ucenterService",responseInfo.result);
							Toast.makeText(EditOrderToyActivity.this, "编辑预定成功", Toast.LENGTH_SHORT).show();
							progressDialog.dismiss();
							// This flag is set before finishing; the ucenter list reads it to
							// decide whether to reload.
							RefreshList.ucenterFragment = true;
							finish();
						}
						
						@Override
						public void onFailure(HttpException error,String msg) {
							Toast.makeText(EditOrderToyActivity.this, "编辑预定失败", Toast.LENGTH_SHORT).show();
							progressDialog.dismiss();
							// save() disabled the button before the upload; it is enabled again
							// only when the request fails.
							save.setEnabled(true);
						}
					});
				
			}
		});
		
	}
	//订阅EventBus
    public void onEventMainThread(CabinetRelevantEvent event){
        // Replaces the linked toy's name, id, factory and image; the new image path is what the
        // next save uploads.
        relevant.setRelevantStr(event.getRelevantStr());
        relevant.setToyId(event.getToyId());
        this.imgPath=event.getImg();
        toyName.setText(event.getRelevantStr());
        compEt.setText(event.getFactory());
		addImg2View(event.getImg());
    }
	// OnClick--------------------------------------------------
	@OnClick(R.id.timeTv)
	public void timePick(View v){
		dialog.show();
	}
	
	@OnClick(R.id.toyName)
	public void relevantObClick(View v){
		Intent intent = new Intent(this, RelevantActivity.class);
		startActivity(intent);
	}

	/**
	 * Checks the required fields in order and toasts about the first empty one; the deposit amount
	 * and the picture are not checked.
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



	// End OnClick--------------------------------------------------
	
	// Private Method--------------------------------------------------
	
    private ArrayList<String> getToyCompany(){
    	// Splits the asset text on "<string>" and keeps the text before "</string>" in each piece;
    	// for example "<r><string>A</string><string>B</string></r>" gives A and B.
    	ArrayList<String> list =new ArrayList<String>();
    	String str = getFromAssets("toy_company.xml");
    	String[] arr=str.split("<string>");
    	for(String string:arr){
    		try {
    			// Pieces without a closing tag, such as the header before the first "<string>",
    			// make substring throw, and the catch below skips them.
    			string.indexOf("</string>");
				String result = string.substring(0,string.indexOf("</string>"));
				Log.i("Huskar", result);
				list.add(result);
			} catch (Exception e) {
			}
    	}
    	return list;
    }
	
	/**
	 * Opens the gallery picker; the chosen image comes back in onActivityResult under request code
	 * 18.
	 */
	private void toZoo(){
		Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
		startActivityForResult(i,18);
	}
	
	/**
	 * Returns the whole asset as one string, or null if anything throws; the reader is closed in
	 * the finally block.
	 */
	private String getFromAssets(String fileName){ 
    	BufferedReader bufReader = null;
    	try { 
    		InputStreamReader inputReader = new InputStreamReader( getResources().getAssets().open(fileName) );
    		
    		bufReader = new BufferedReader(inputReader);
    		String line="";
    		String Result="";
    		// Lines are joined with no separator, so a tag split across two lines still matches in
    		// getToyCompany.
    		while((line = bufReader.readLine()) != null) 
    		Result += line;
    		return Result; 
    	} catch (Exception e) { 
    		e.printStackTrace(); 
    		} finally {
    		if(bufReader != null){
    			try {
    				bufReader.close();
    			} catch (IOException e) {
    			}
    		}
    	}
    	return null;
    }
    
    /**
     * Reads the file path from the first row of the MediaStore DATA column for the URI, and throws
     * when the query returns no cursor.
     */
    private String changeUriToFilePath(Uri uri){
    	String[] filePathColumn = { MediaStore.Images.Media.DATA }; 
    	Cursor cursor = this.getContentResolver().query(uri,
    			filePathColumn, null, null, null); 
    	if(cursor == null){
    		throw new NullPointerException("reader file field");
    	}
    	cursor.moveToFirst();
    	int columnIndex = cursor.getColumnIndex(filePathColumn[0]); 
    	String picturePath = cursor.getString(columnIndex); 
    	cursor.close();
    	return picturePath;
    }

	// End Private Method--------------------------------------------------

}
