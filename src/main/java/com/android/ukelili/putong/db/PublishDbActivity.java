/*
 * Lets the user fill in a toy entry for the catalog database, either as a new entry or, when a
 * toyId extra is given, as an edit of an existing entry whose fields are first loaded from the
 * server. Type, factory, material and scale are chosen in other activities started for a result
 * and written back in onActivityResult, while currency and release time come from two popup
 * windows built once at start. Saving checks type, name and image count, then after a short delay
 * on the main handler uploads each local image into a URL slot in imgUrlList and sends the form
 * with the collected URLs to one of two DbService calls. Upload progress reaches the progress
 * dialog through EventBus events, so the activity registers in onCreate and unregisters in
 * onDestroy.
 */
package com.android.ukelili.putong.db;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.callback.ImgIndexUploadCallback;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.collection.ImgInfo;
import com.android.ukelili.putong.db.window.CurrencyTypeHelper;
import com.android.ukelili.putong.db.window.TimePicker;
import com.android.ukelili.putong.eventbus.PublishDbEvent;
import com.android.ukelili.putong.info.SubjectDetailActivity;
import com.android.ukelili.putong.service.utils.DbService;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putongdomain.request.BaseRequest;
import com.android.ukelili.putongdomain.request.db.CommentDbReq;
import com.android.ukelili.putongdomain.response.BaseResponse;
import com.android.ukelili.putongdomain.response.db.ReadyForEditResp;
import com.android.ukelili.putongdomain.response.ucenter.ConfigResp;
import com.android.ukelili.utils.SPUtils;
import com.android.ukelili.utils.imgupload.ImgUploadManager;
import com.android.ukelili.view.dialog.PutongDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PublishDbActivity extends BaseActivity {

     @ViewInject(R.id.titleTv) private TextView titleTv;
     
     @ViewInject(R.id.explainTv) private TextView explainTv;
     
     @ViewInject(R.id.titleRightLayout) private LinearLayout titleRightLayout;
     
     @ViewInject(R.id.typeLayout) private LinearLayout typeLayout;
     
     @ViewInject(R.id.typeTv) private TextView typeTv;
     
     @ViewInject(R.id.nameTv) private EditText nameTv;
     
     @ViewInject(R.id.charNameTv) private EditText charNameTv;
     
     @ViewInject(R.id.orgNameTv) private EditText orgNameTv;
     
     @ViewInject(R.id.priceTv) private EditText priceTv;
     
     @ViewInject(R.id.currencyTv) private TextView currencyTv;
     
     @ViewInject(R.id.timeTv) private TextView timeTv;
     
     @ViewInject(R.id.factoryBtn) private LinearLayout factoryBtn;
     
     @ViewInject(R.id.facotoryTv) private EditText facotoryTv;
     
     @ViewInject(R.id.proNameTv) private EditText proNameTv;
     
     @ViewInject(R.id.textureLayout) private LinearLayout textureLayout;
     
     @ViewInject(R.id.textureTv) private TextView textureTv;
     
     @ViewInject(R.id.facotoryLayout) private LinearLayout facotoryLayout;
     
     @ViewInject(R.id.scaleLayout) private LinearLayout scaleLayout;
     
     @ViewInject(R.id.scaleTv) private TextView scaleTv;
     
     @ViewInject(R.id.sizeEt) private EditText sizeEt;
     
     @ViewInject(R.id.imgLayout) private LinearLayout imgLayout;
     
     @ViewInject(R.id.imgCountTv) private TextView imgCountTv;
     
     @ViewInject(R.id.toyDesEt) private EditText toyDesEt;
     
     @ViewInject(R.id.serialTv) private EditText serialTv;
     
     
     /**
      * Local image paths for the entry plus the "head" marker entry; getImgNum counts everything
      * except the marker, and the image screen receives and returns the whole list.
      */
     private ArrayList<String> imgList = new ArrayList<String>();
     
     /**
      * Upload results, index-aligned with the non-marker entries of imgList during an upload: slot
      * i holds the URL of image i, or stays empty if that upload failed.
      */
     private ArrayList<String> imgUrlList = new ArrayList<String>();
     
     private PopupWindow currencyWindow;
     
     private PopupWindow timeWindow;
     
     private PutongDialog progressDialog;
     
     private PutongDialog finishDialog;
     
     /**
      * Label inside progressDialog that onEventMainThread rewrites with the upload counter.
      */
     private TextView progressTv;
     
     private boolean flag = false;
     
     /**
      * Non-empty only when the activity was started with a toyId extra; it selects edit mode for
      * the title, the discard prompt text and the choice between commentEdit and comment.
      */
     private String toyId;
     
     /**
      * Type pair sent with the form; set from the edit-mode data and from the type picker result,
      * and shown in typeTv joined as big-small.
      */
     private String bigName;
     
     private String smallName;
     /**
      * Entry loaded by initData in edit mode; refreshUI copies it into the form and does nothing
      * while it is null.
      */
     private ReadyForEditResp resp;
     
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_db);
        // Injection must run before initView, because every listener set there goes on fields
        // filled by the ViewInject annotations.
        ViewUtils.inject(this);
        initView();
        initArgument();
        initDialog();
        // Registration lets onEventMainThread receive the upload progress events posted from
        // commentImg.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
    	// Unregistering here pairs with the register call in onCreate, so no event reaches a
    	// destroyed activity.
    	EventBus.getDefault().unregister(this);
    	super.onDestroy();
    };
    
    private void initView(){
        initHeadView();
        initPopUpWindow();
    }
    
    private void initHeadView(){
    	// The cached config supplies the tip title here; the click handler reads the config again
    	// for the album id instead of reusing this copy.
    	ConfigResp config = SPUtils.readConfig();
    	String topTipTitle = config.getPtDBTopTip().getTopTipTitle();
    	explainTv.setText(Html.fromHtml("<u>"+topTipTitle+">></u>"));
    	explainTv.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ConfigResp config = SPUtils.readConfig();
				String albumId = config.getPtDBTopTip().getAlbumId();
				Intent intent = new Intent(PublishDbActivity.this, SubjectDetailActivity.class);
				intent.putExtra("albumId",albumId );
				startActivity(intent);
			}
    	});
        typeLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Request code 159 is matched in onActivityResult, which takes the bigName and
				// smallName extras only on result code 200.
				Intent intent = new Intent(PublishDbActivity.this, BigTypeNameActivity.class);
				startActivityForResult(intent, 159);
			}
        });
        currencyTv.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Both popups anchor to the title view with bottom gravity, so they appear along
				// the bottom edge of the screen.
				currencyWindow.showAtLocation(findViewById(R.id.titleTv), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
        	
        });
        timeTv.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				timeWindow.showAtLocation(findViewById(R.id.titleTv), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
        });
        factoryBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ConfigResp resp = SPUtils.readConfig();
				// Each picker gets its option list from the config and a title; the chosen value
				// comes back under the "key" extra, and request codes 67, 77 and 87 decide which
				// field receives it.
				ArrayList<String> list = (ArrayList<String>) resp.getDbFactoryList();
				Intent intent = new Intent(PublishDbActivity.this, DbTypeActivity.class);
				intent.putStringArrayListExtra("list", list);
				intent.putExtra("title", "厂家");
				if(!TextUtils.isEmpty(facotoryTv.getText().toString())){
					intent.putExtra("key", facotoryTv.getText().toString());
				}
				startActivityForResult(intent,67);
			}
        });
        textureLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ConfigResp resp = SPUtils.readConfig();
				ArrayList<String> list = (ArrayList<String>) resp.getMaterial();
				Intent intent = new Intent(PublishDbActivity.this, DbTypeActivity.class);
				intent.putStringArrayListExtra("list", list);
				intent.putExtra("title", "材质");
				if(!TextUtils.isEmpty(textureTv.getText().toString())){
					intent.putExtra("key", textureTv.getText().toString());
				}
				startActivityForResult(intent,77);
			}
        });
        scaleLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ConfigResp resp = SPUtils.readConfig();
				ArrayList<String> list = (ArrayList<String>) resp.getToyScale();
				Intent intent = new Intent(PublishDbActivity.this, DbTypeActivity.class);
				intent.putStringArrayListExtra("list", list);
				intent.putExtra("title", "尺寸");
				if(!TextUtils.isEmpty(scaleTv.getText().toString())){
					intent.putExtra("key", scaleTv.getText().toString());
				}
				startActivityForResult(intent,87);
			}
        });
    }

    @SuppressLint("InflateParams")
    private void initPopUpWindow(){
        ConfigResp resp = SPUtils.readConfig();
        // The currency helper builds the option view from the configured currency list; its
        // callback writes the chosen string into currencyTv and closes the popup.
        View currencyView = new CurrencyTypeHelper(this, resp.getCurrencyType(), new CurrencyTypeHelper.CurrencyCallBack() {
			@Override
			public void onClick(String s) {
				currencyTv.setText(s);
				currencyWindow.dismiss();
			}
        }).initWindow();
        currencyWindow = new PopupWindow(currencyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        currencyWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失  
        currencyWindow.setTouchable(true);
        currencyWindow.setOutsideTouchable(true);
        
        ViewGroup timeView = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.window_db_time, null);
        timeWindow = new PopupWindow(timeView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TimePicker timePicker = new TimePicker(this,new TimePicker.TimeCallBack() {
			
			@Override
			public void onClick(String year, String month, String day) {
				// A day of "-1" means no day was picked, so the label keeps only the year and
				// month with their suffixes.
				if("-1".equals(day)){
					timeTv.setText(new StringBuilder(String.valueOf(year)).append("年")
							.append(month).append("月").toString());
				}else{
					timeTv.setText(new StringBuilder(String.valueOf(year)).append("年")
						.append(month).append("月").append(day).append("日").toString());
				}
				timeWindow.dismiss();
			}
			
			@Override
			public void cancel() {
				// Cancelling clears the release time, so the field is sent empty on save unless a
				// time is picked again.
				timeTv.setText("");
				timeWindow.dismiss();
			}
		});
        // The picker is added to the inflated container, and that container is the view the popup
        // shows.
        timeView.addView(timePicker);
        timeWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失  
        timeWindow.setTouchable(true);
        timeWindow.setOutsideTouchable(true);
    }
    
    private void initDialog(){
    	View rootLayout = LayoutInflater.from(this).inflate(R.layout.dialog_publish_progress,null);
    	progressTv = (TextView)rootLayout.findViewById(R.id.progressTv);
    	progressDialog = new PutongDialog(this, rootLayout);
    	// Cancel on outside touch applies until save, which makes the dialog non-cancelable before
    	// the upload starts.
    	progressDialog.setCanceledOnTouchOutside(true);
    	
    	View finishDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_base,null);
    	finishDialog = new PutongDialog(this, finishDialogView);
    	finishDialog.setCanceledOnTouchOutside(true);
    	TextView contentTv = (TextView) finishDialogView.findViewById(R.id.context);
    	TextView cancel = (TextView)finishDialogView.findViewById(R.id.cancel);
    	TextView ensure = (TextView)finishDialogView.findViewById(R.id.ensure);
    	// onCreate runs initArgument before initDialog, so toyId is already known and the prompt
    	// matches edit or new mode.
    	if(toyId!=null){
    		contentTv.setText("放弃修改数据库？");
    	}else{
    		contentTv.setText("放弃补充数据库？");
    	}
    	cancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(finishDialog!=null){
					finishDialog.dismiss();
				}
			}
    	});
    	ensure.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Confirming closes the dialog and then the activity, dropping all unsaved input.
				if(finishDialog!=null){
					finishDialog.dismiss();
					finish();
				}
			}
    	});
    }
    
    private void initArgument(){
    	// A missing extras bundle throws here and the exception is swallowed, leaving toyId null
    	// so the activity opens in new-entry mode.
    	try{
    		toyId = getIntent().getExtras().getString("toyId");
    	}catch(Exception e){
    		
    	}
    	
    	if(!TextUtils.isEmpty(toyId)){
    		// initData returns at once; the form is filled later from its callback, after the
    		// marker below has already been added.
    		initData();
    		titleTv.setText("修改数据库");
    	}else{
    		titleTv.setText("补充数据库");
    	}
    	
    	// The "head" marker stays in imgList; the image count and the empty-form check both treat
    	// it as not being an image.
    	imgList.add("head");
    	// With only the marker present getImgNum returns 0, so the label starts as 0 followed by
    	// the 张 suffix.
    	imgCountTv.setText(new StringBuilder(String.valueOf(getImgNum())).append("张").toString());
    }
    
   private void initData(){
	    BaseRequest req = new BaseRequest();
   		RequestParams params = DomainUtils.getParams(req);
   		params.addBodyParameter("toyId", toyId);
   		DbService.readyForEdit(params, new RequestCallBack<String>() {
  			@Override
  			public void onSuccess(ResponseInfo<String> responseInfo) {
  				// The response body is unwrapped by JsonUtils.getData before parsing; bigName and
  				// smallName are kept so that a save without reopening the type picker still sends
  				// the loaded type.
  				resp = JSON.parseObject(JsonUtils.getData(responseInfo.result),ReadyForEditResp.class);
  				bigName = resp.getBigTypeName();
  				smallName = resp.getChildType();
  				refreshUI();
  			}
  			
  			@Override
  			public void onFailure(HttpException error, String e) {
  				Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
  				// Without the loaded entry there is nothing to edit, so a failed load closes the
  				// activity.
  				finish();
  			}
  		});
   }
    private void refreshUI(){
    	if(resp!=null){
    		typeTv.setText(new StringBuilder(String.valueOf(resp.getBigTypeName())).append("-")
    				.append(resp.getChildType()).toString());
    		nameTv.setText(resp.getToyName());
    		charNameTv.setText(resp.getToyCharacter());
    		orgNameTv.setText(resp.getToyOrigin());
    		priceTv.setText(resp.getPrice());
    		currencyTv.setText(resp.getMoneyType());
    		timeTv.setText(resp.getReleaseDate());
    		facotoryTv.setText(resp.getToyCompany());
    		proNameTv.setText(resp.getToyPrototype());
    		textureTv.setText(resp.getMaterial());
    		scaleTv.setText(resp.getScale());
    		sizeEt.setText(resp.getDimensions());
    		serialTv.setText(resp.getSerial());
    		// Server photo URLs are appended after the marker, so in edit mode imgList looks like
    		// head, url1, url2 and getImgNum gives 2.
    		imgList.addAll(resp.getPhotoContent());
    		imgCountTv.setText(new StringBuilder(String.valueOf(getImgNum()))
    				.append("张").toString());
    		toyDesEt.setText(resp.getToyDesc());
    	}
    }
    
    /**
     * EventBus delivers this method on the main thread, so the dialog views can be changed
     * directly here.
     */
    public void onEventMainThread(PublishDbEvent event) {
    	if(progressDialog==null ||progressTv==null){
    		return;
    	}
    	String eventCode = event.getEvent();
    	// DOING rewrites the label with the position and length carried by the event; FINISH only
    	// closes the dialog.
    	if(PublishDbEvent.DOING.equals(eventCode)){
    		progressTv.setText("正在上传("+event.getPosition()+"/"+event.getLength()+")");
    	}
    	if(PublishDbEvent.FINISH.equals(eventCode)){
    		progressDialog.dismiss();
    	}
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without data, or with result code 404, none of the cases below run and every field keeps
        // its value.
        if (data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if(resultCode == 404){
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        Bundle bundle = null;
        if (data!=null){
        	bundle = data.getExtras();
        }
        
        switch (requestCode) {
            case 22 :
                // Code 22 replaces the list with the selection and re-appends the marker at the
                // end.
                ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
                imgList.clear();
                imgList.addAll(mSelectPath);
                imgList.add("head");
                break;
            case 67:
            	// The pickers return their choice under the key extra; any result code other than
            	// 404 is accepted here.
            	facotoryTv.setText(bundle.getString("key"));
            	break;
            case 77:
            	textureTv.setText(bundle.getString("key"));
            	break;
            case 87:
            	if(resultCode==404){
            		break;
            	}
            	scaleTv.setText(bundle.getString("key"));
            	break;	
            case 8305:
                if(resultCode == 200){
                    // The list returned by the image screen replaces imgList outright, and the
                    // count label is refreshed from it.
                    imgList = bundle.getStringArrayList("imgList");
                    imgCountTv.setText(new StringBuilder(String.valueOf(getImgNum()))
            				.append("张").toString());
                }
                break;
            case 159:
            	if(resultCode == 200){
            		// Only result 200 updates the type; the stored names feed both the label and
            		// the request built on save.
            		bigName = bundle.getString("bigName");
            		smallName = bundle.getString("smallName");
            		typeTv.setText(new StringBuilder(String.valueOf(bigName))
            				.append("-").append(smallName).toString());
            	}
            	
            default:
                break;
        }
    }
    
    /**
     * Counts entries that are not the marker, wherever the marker sits; for head, a.jpg, b.jpg the
     * result is 2.
     */
    private int getImgNum(){
        int count = 0;
        for (int i = 0; i < imgList.size(); i++) {
        	if(!"head".equals(imgList.get(i))){
        		count++;
        	}
        }
        return count;
    }
    
    @OnClick(R.id.publishBtn)
    public void save(View v) {
    	// Type, name and at least one image are required; every other field may be sent empty.
    	if(TextUtils.isEmpty(typeTv.getText().toString())){
    		this.showToast("类型不能为空");
    		return ;
    	}
    	if(TextUtils.isEmpty(nameTv.getText().toString())){
    		this.showToast("名称不能为空");
    		return ;
    	}
    	if(getImgNum()<1){
    		this.showToast("至少上传一张图片");
    		return ;
    	}
    	progressDialog.setCancelable(false);
    	progressDialog.show();
    	// The upload is deferred by 500 ms: runnable sends message -10, and handleMessage then
    	// calls commentImg on the main thread.
    	handler.postDelayed(runnable, 500);
    }
    
    private void commentImg() {
        ArrayList<ImgInfo> tempPathList = new ArrayList<ImgInfo>();
        // start each upload with one slot per image, dropping slots left from an earlier attempt
        imgUrlList.clear();
        for (int i = 0; i < imgList.size(); i++) {
        	if(!"head".equals(imgList.get(i))){
        		// An empty slot is reserved per image, so failed uploads leave "" in their slot,
        		// and those are dropped before sending.
        		imgUrlList.add("");
        		// Each ImgInfo is added in the same order as its URL slot, and the success
        		// callback relies on the reported position being this shared index.
        		tempPathList.add(new ImgInfo(imgList.get(i), 0));
        	}
		}
        progressDialog.show();
        new ImgUploadManager(PublishDbActivity.this, tempPathList,new ImgIndexUploadCallback(){

			@Override
			public void onSuccess(int sucNum, String url, String filePath,int position) {
				Log.i("publish", "img "+position+", onSuccess");
				// Worked case: with three images where the second one fails, the slots end up as
				// u0, empty, u2.
				imgUrlList.set(position, url);
                // The progress event carries the slot count, the position of this image and the
                // success count so far.
                EventBus.getDefault().post(new PublishDbEvent(PublishDbEvent.DOING,imgUrlList.size(),position,sucNum));
			}

			@Override
			public void onFails(int faiNum, String filePath,int position) {
				// A failure is only logged; its slot keeps the empty string reserved for it.
				Log.i("publish", "img "+position+", onFails");
			}

			@Override
			public void onComplete(int sucNum, int faiNum) {
				// Only proceeds when at least one image succeeded; if all fail the progress dialog
				// is dismissed and a message is shown.
				if(sucNum!=0&&imgUrlList!=null&&imgUrlList.size()!=0){
					EventBus.getDefault().post(new PublishDbEvent(PublishDbEvent.FINISH,imgUrlList.size(),-1,sucNum));
					Log.i("publish", "Db onComplete start comment");
					// removeAll drops every empty slot, so u0, empty, u2 becomes u0, u2, and these
					// are sent as photoContent[0] and photoContent[1].
					imgUrlList.removeAll(Arrays.asList(""));
					// An empty toyId posts a new entry through comment; otherwise commentEdit
					// sends the edit together with the toyId.
					if(TextUtils.isEmpty(toyId)){
						comment(imgUrlList);
					}else{
						commentEdit(imgUrlList);
					}
				}else{
					EventBus.getDefault().post(new PublishDbEvent(PublishDbEvent.FINISH,imgUrlList.size(),-1,sucNum));
					// The toast is posted to the handler so that it is shown on the main thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
        });
    }
    /**
     * Created during activity construction on the main thread, so handleMessage and posted
     * runnables run on the UI thread.
     */
    private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -10) {
				commentImg();
			}
		};
	};
    
   private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			handler.sendEmptyMessage(-10);
		}
	};
   /**
    * Copies every form field as text into the request, so empty fields are sent as empty strings;
    * the URLs become indexed photoContent body parameters in list order.
    */
   private void comment(List<String> imgUrlList){
	   CommentDbReq req = new CommentDbReq();
	   req.setBigTypeName(bigName);
	   req.setChildType(smallName);
	   req.setToyName(nameTv.getText().toString());
	   req.setToyCharacter(charNameTv.getText().toString());
	   req.setToyOrigin(orgNameTv.getText().toString());
	   req.setToyDesc(toyDesEt.getText().toString());
	   req.setToyCompany(facotoryTv.getText().toString());
	   req.setToyPrototype(proNameTv.getText().toString());
	   req.setReleaseDate(timeTv.getText().toString());
	   req.setPrice(priceTv.getText().toString());
	   req.setMoneyType(currencyTv.getText().toString());
	   req.setMaterial(textureTv.getText().toString());
	   req.setDimensions(sizeEt.getText().toString());
	   req.setScale(scaleTv.getText().toString());
	   req.setSerial(serialTv.getText().toString());
	   if(!TextUtils.isEmpty(toyId)){
		   req.setToyId(toyId);
	   }
	   RequestParams params = DomainUtils.getParams(req);
	   for(int i = 0;i<imgUrlList.size();i++){
		   params.addBodyParameter("photoContent["+i+"]", imgUrlList.get(i));
	   }
	   DbService.commentDb(params, new RequestCallBack<String>(){

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Log.i("Db", "commentDb onSuccess:" + responseInfo.result);
			// The server message is shown for any reply, but only code "0" closes the activity, so
			// a rejected entry stays open for correction.
			BaseResponse<String> baseResp = JsonUtils.getBase(responseInfo.result);
			Toast.makeText(getApplicationContext(), baseResp.getMsg(), Toast.LENGTH_SHORT).show();
	        if (PublishDbActivity.this!=null&&"0".equals(baseResp.getCode())) {
	        	finish();
	        }
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			Log.i("Db", "commentDb onFailure:" + msg);
			Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
		}
	   });
   }
   private void commentEdit(List<String> imgUrlList){
	   // Builds the same request as comment but sends it through DbService.insert; this path is
	   // taken only when toyId is non-empty, so the toyId is always set.
	   CommentDbReq req = new CommentDbReq();
	   req.setBigTypeName(bigName);
	   req.setChildType(smallName);
	   req.setToyName(nameTv.getText().toString());
	   req.setToyCharacter(charNameTv.getText().toString());
	   req.setToyOrigin(orgNameTv.getText().toString());
	   req.setToyDesc(toyDesEt.getText().toString());
	   req.setToyCompany(facotoryTv.getText().toString());
	   req.setToyPrototype(proNameTv.getText().toString());
	   req.setReleaseDate(timeTv.getText().toString());
	   req.setPrice(priceTv.getText().toString());
	   req.setMoneyType(currencyTv.getText().toString());
	   req.setMaterial(textureTv.getText().toString());
	   req.setDimensions(sizeEt.getText().toString());
	   req.setScale(scaleTv.getText().toString());
	   req.setSerial(serialTv.getText().toString());
	   if(!TextUtils.isEmpty(toyId)){
		   req.setToyId(toyId);
	   }
	   RequestParams params = DomainUtils.getParams(req);
	   for(int i = 0;i<imgUrlList.size();i++){
		   params.addBodyParameter("photoContent["+i+"]", imgUrlList.get(i));
	   }
	   DbService.insert(params, new RequestCallBack<String>(){

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Log.i("Db", "insert onSuccess:" + responseInfo.result);
			BaseResponse<String> baseResp = JsonUtils.getBase(responseInfo.result);
			Toast.makeText(getApplicationContext(), baseResp.getMsg(), Toast.LENGTH_SHORT).show();
	        if (PublishDbActivity.this!=null&&"0".equals(baseResp.getCode())) {
	        	finish();
	        }
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			Log.i("Db", "insert onFailure:" + msg);
			Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
		}
	   });
   }
    
    @OnClick(R.id.finishBtn)
    public void finish(View v) {
    	// Checks every text field and the image list; if nothing was entered the activity closes
    	// at once, otherwise finishDialog asks before discarding.
    	boolean isEmpity = true;
    	// An untouched list holds only the marker added by initArgument, so a size above 1 means
    	// the user has added images.
    	if(!TextUtils.isEmpty(typeTv.getText().toString())
    			||!TextUtils.isEmpty(nameTv.getText().toString())
    			||!TextUtils.isEmpty(charNameTv.getText().toString())
    			||!TextUtils.isEmpty(orgNameTv.getText().toString())
    			||!TextUtils.isEmpty(priceTv.getText().toString())
    			||!TextUtils.isEmpty(timeTv.getText().toString())
    			||!TextUtils.isEmpty(facotoryTv.getText().toString())
    			||!TextUtils.isEmpty(serialTv.getText().toString())
    			||!TextUtils.isEmpty(proNameTv.getText().toString())
    			||!TextUtils.isEmpty(textureTv.getText().toString())
    			||!TextUtils.isEmpty(scaleTv.getText().toString())
    			||!TextUtils.isEmpty(sizeEt.getText().toString())
    			||!TextUtils.isEmpty(toyDesEt.getText().toString())
    			||imgList.size()>1){
    		isEmpity = false;
    	}
    	if(isEmpity){
    		finish();
    	}else{
    		finishDialog.show();
    	}
    }
    
    @OnClick(R.id.imgLayout)
    public void imgLayoutOnClick(View v) {
        // The whole list, marker included, goes to the image screen, and its result comes back on
        // request code 8305.
        Intent intent = new Intent(this, DbImageActivity.class);
        intent.putStringArrayListExtra("imgList", imgList);
        startActivityForResult(intent, 8305);
    }
}
