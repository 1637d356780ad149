/*
 * Shows a form for putting a toy into the user's cabinet, in one of three modes picked from intent
 * extras: a new entry, an edit of an own toy, or a conversion of an order toy. In edit and
 * conversion modes a server call fills the header fields and photos through refreshUI. The grid
 * draws showList, whose first entry is the "publish" sentinel shown as the add-photo tile, then
 * the user's photos from imgList, then the linked image if there is one. On submit the photos are
 * passed to ImgUploadManager, and uploaded URLs replace paths in imgUrlList by index. Only when
 * every upload succeeds is the add, edit or order request sent, an event posted and the activity
 * finished.
 */
package com.android.ukelili.putong.ucenter.cabinet;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.ukelili.callback.ImgIndexUploadCallback;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.db.DbTypeActivity;
import com.android.ukelili.putong.db.window.CurrencyTypeHelper;
import com.android.ukelili.putong.eventbus.CabinetRelevantEvent;
import com.android.ukelili.putong.eventbus.UcenterEvent;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putongdomain.module.RelevantEntity;
import com.android.ukelili.putongdomain.request.ucenter.cabinet.CabinetAddReq;
import com.android.ukelili.putongdomain.request.ucenter.cabinet.CabinetInfoForEditReq;
import com.android.ukelili.putongdomain.request.ucenter.ordertoy.OrderToCabinetEditReq;
import com.android.ukelili.putongdomain.request.ucenter.ordertoy.OrderToCabinetPrepareReq;
import com.android.ukelili.putongdomain.response.ucenter.ConfigResp;
import com.android.ukelili.putongdomain.response.ucenter.cabinet.CabinetInfoForEditResp;
import com.android.ukelili.putongdomain.response.ucenter.ordertoy.Order2CabinetPrepareResp;
import com.android.ukelili.utils.SPUtils;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.utils.imgupload.ImgUploadManager;
import com.android.ukelili.view.headgridview.HeaderGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class CabinetPublishActivity extends BaseActivity {

	@ViewInject(R.id.gridView)
	private HeaderGridView gridView;
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	@ViewInject(R.id.titleRightBtn)
	private TextView titleRightBtn;
	
	/**
	 * ownToyId selects edit mode and orderToyId selects conversion mode; when both are empty the
	 * form creates a new entry.
	 */
	private String ownToyId,orderToyId;
	
	private View headerView;
	private LinearLayout relevantLayout,factoryLayout,shopLayout;
	private EditText toyNameTv,factoryEt,shopEt,priceEt;
	private TextView moneyTypeTv;
	private LinearLayout delete;
	private TextView relevantTv;
	private MyAdapter adapter;
	/**
	 * Holds the linked database toy's display text and toyId; the toyId goes into every request,
	 * and the delete button resets both to empty strings.
	 */
	private RelevantEntity relevant = new RelevantEntity();
	private PopupWindow currencyWindow;
	private String userId;
	private CabinetInfoForEditResp resp;
	private Order2CabinetPrepareResp o2cResp;
	/**
	 * Both start empty so the shop picker still opens before loadShop's response has replaced
	 * them.
	 */
	private List<String> hisList = new ArrayList<String>();
	private List<String> commenList = new ArrayList<String>();
	
	//所有图片(网络图片+本地图片)用于显示gridView
	private ArrayList<String> imgList = new ArrayList<String>();
	//显示的图片，显示在gridView中的图片
	private ArrayList<String> showList = new ArrayList<String>();
	//网络图片
	private ArrayList<String> imgUrlList = new ArrayList<String>();
	
	/**
	 * Image from the latest CabinetRelevantEvent, kept out of imgList and always appended last
	 * when showList is rebuilt; null until an event sets it.
	 */
	private String relevantImg = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cabinet_publish);
		ViewUtils.inject(this);
		// Registration pairs with the unregister in onDestroy; onEventMainThread receives the link
		// chosen in RelevantActivity while this form stays registered.
		EventBus.getDefault().register(this);
		initView();
		loadShop();
		// Must run after initView, because refreshUI writes into the header views and adapter
		// created there, and the mode title set here overrides the default one.
		initArgument();
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	private void initArgument() {
		// userId is passed on to RelevantActivity when the link row is tapped.
		userId = PutongApplication.getLoginResp().getUserId();
		ownToyId = getIntent().getStringExtra("ownToyId");
		
		orderToyId = getIntent().getStringExtra("orderToyId");
		// If both extras are present, edit mode is loaded here and orderToyId is ignored for
		// prefilling.
		if(!TextUtils.isEmpty(ownToyId)){
			initData();
			titleTv.setText("编辑入柜");
		}else if(!TextUtils.isEmpty(orderToyId)){
			o2cPrepare();
			titleTv.setText("转入柜");
		}
	}

	private void initView() {
		titleTv.setText("添加入柜");
		titleRightBtn.setText("完成");
		// The sentinel sits at position 0, so comment() treats a size below 2 as no photo chosen.
		showList.add("publish");
		initHeaderView();
		adapter = new MyAdapter();
		gridView.setAdapter(adapter);
	}
	
	/*获取入柜详情 for 编辑*/
	private void initData() {
		CabinetInfoForEditReq req = new CabinetInfoForEditReq();
		req.setOwnToyId(ownToyId);
		UcenterService.cabinetReadyEdit(DomainUtils.getParams(req),new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService", "cabinetReadyEdit onSuccess:" + responseInfo.result);
				try {
					// The payload is taken from the envelope by JsonUtils.getData; on a parse
					// error resp stays null and refreshUI then fills nothing from it.
					resp = JSON.parseObject(JsonUtils.getData(responseInfo.result), CabinetInfoForEditResp.class);
				} catch (Exception e) {
					resp = null;
					Log.e("Huskar", "cabinetReadyEdit解析异常:" + responseInfo.result);
				}
				refreshUI();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed request only logs, so the form keeps its empty defaults and the mode
				// title.
				Log.i("ucenterService", "cabinetReadyEdit onFailure:" + msg);
			}
		});
	}
	/*获取入柜详情 for 转入柜*/
	private void o2cPrepare(){
		OrderToCabinetPrepareReq req = new OrderToCabinetPrepareReq();
		req.setOrderToyId(orderToyId);
		UcenterService.order2CabinetPrepare(DomainUtils.getParams(req), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService", "order2CabinetPrepare :onSuccess" + responseInfo.result);
				try {
					o2cResp = JSON.parseObject(JsonUtils.getData(responseInfo.result), Order2CabinetPrepareResp.class);
				} catch (Exception e) {
					resp = null;
					Log.e("Huskar", "order2CabinetPrepare解析异常:" + responseInfo.result);
				}
				refreshUI();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("ucenterService", "order2CabinetPrepare :onFailure" + msg);
			}
		});
	}
	
	private void loadShop() {
		UcenterService.shopList(PutongApplication.getLoginResp().getUserId(),new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService", "shopList onSuccess:" + responseInfo.result);
				String result = responseInfo.result;
				// The body is expected to be a JSON array whose element 0 is the history shop
				// names and element 1 the common shop names.
				JSONArray jsonArr = JSONArray.parseArray(result);
				
				hisList = JSONArray.parseArray(jsonArr.get(0).toString(),String.class);
				commenList = JSONArray.parseArray(jsonArr.get(1).toString(),String.class);
				
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("ucenterService", "shopList onFailure:" + msg);
			}
		});
	}
	
	private void refreshUI() {
		// resp is checked first; initArgument starts only one of the two requests per launch, so
		// at most one of them is normally set.
		if(resp!=null){
			// An empty name keeps the placeholder text on screen, while relevant still takes the
			// value as it is.
			if(!TextUtils.isEmpty(resp.getRelateToyName())){
				relevantTv.setText(resp.getRelateToyName());
			}
			relevant.setRelevantStr(resp.getRelateToyName());
			relevant.setToyId(resp.getToyId());
			toyNameTv.setText(resp.getToyName());
			factoryEt.setText(resp.getToyFactory());
			shopEt.setText(resp.getToyShop());
			priceEt.setText(resp.getToyPrice());
			moneyTypeTv.setText(resp.getMoneyType());
			
			
			// Server photos go into imgList so they count toward the 12 limit and can be deleted
			// like local ones; with three photos showList becomes publish, p1, p2, p3.
			imgList.addAll(resp.getPhotoContent());
			showList.addAll(imgList);
			adapter.notifyDataSetChanged();
		}else if(o2cResp!=null){
			if(!TextUtils.isEmpty(o2cResp.getRelateToyName())){
				relevantTv.setText(o2cResp.getRelateToyName());
			}
			relevant.setRelevantStr(o2cResp.getRelateToyName());
			relevant.setToyId(o2cResp.getToyId());
			toyNameTv.setText(o2cResp.getToyName());
			factoryEt.setText(o2cResp.getToyFactory());
			shopEt.setText(o2cResp.getToyShop());
			priceEt.setText(o2cResp.getToyPrice());
			moneyTypeTv.setText(o2cResp.getMoneyType());
			
			
			imgList.addAll(o2cResp.getPhotoContent());
			showList.addAll(imgList);
			adapter.notifyDataSetChanged();
		}
	}

	private void initHeaderView() {
		// The form is the grid's header, so it scrolls together with the photo tiles.
		headerView = LayoutInflater.from(this).inflate(R.layout.layout_cabinet_publish_header, null);
		gridView.addHeaderView(headerView);
		relevantLayout = (LinearLayout)headerView.findViewById(R.id.relevantLayout);
		
		toyNameTv = (EditText)headerView.findViewById(R.id.toyNameTv);
		factoryEt = (EditText)headerView.findViewById(R.id.factoryEt);
		shopEt = (EditText)headerView.findViewById(R.id.shopEt);
		priceEt = (EditText)headerView.findViewById(R.id.priceEt);
		moneyTypeTv = (TextView)headerView.findViewById(R.id.moneyTypeTv);
		
		delete = (LinearLayout)headerView.findViewById(R.id.delete);
		relevantTv = (TextView)headerView.findViewById(R.id.relevantTv);
		factoryLayout = (LinearLayout)headerView.findViewById(R.id.factoryLayout);
		shopLayout = (LinearLayout)headerView.findViewById(R.id.shopLayout);
		
		// The popup must exist before the money type listener below can show it.
		initPopWindow();
		relevantLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CabinetPublishActivity.this,RelevantActivity.class);
				intent.putExtra("userId", userId);
				startActivity(intent);
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlinking resets the label to its placeholder and clears the toy id and factory;
				// relevantImg is left as it is, so the linked image stays in the grid.
				relevantTv.setText("关联数据库");
				relevant.setRelevantStr("");
				relevant.setToyId("");
				factoryEt.setText("");
			}
		});
		moneyTypeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The anchor view only supplies a window token; the gravity places the popup along
				// the bottom edge of the screen.
				currencyWindow.showAtLocation(findViewById(R.id.titleTextView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		factoryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Factory choices come from the cached config; the current text goes along as
				// "key", and the result returns under request code 99.
				ConfigResp resp = SPUtils.readConfig();
				ArrayList<String> factoryList = (ArrayList<String>)resp.getDbFactoryList();
				Intent intent = new Intent(CabinetPublishActivity.this,DbTypeActivity.class);
				intent.putStringArrayListExtra("list", factoryList);
				intent.putExtra("title", "厂家");
				if(!TextUtils.isEmpty(factoryEt.getText().toString())){
					intent.putExtra("key", factoryEt.getText().toString());
				}
				startActivityForResult(intent, 99);
			}
		});
		shopLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> shopList = new ArrayList<String>();
				// Each group gets a heading entry in front of it, so the list reads: history
				// heading, history shops, common heading, common shops.
				shopList.add("历史店家*71711717*");
				shopList.addAll(hisList);
				shopList.add("常见店家*71711717*");
				shopList.addAll(commenList);
				Intent intent = new Intent(CabinetPublishActivity.this,DbTypeActivity.class);
				intent.putStringArrayListExtra("list", shopList);
				intent.putExtra("title", "店铺");
				if(!TextUtils.isEmpty(shopEt.getText().toString())){
					intent.putExtra("key", shopEt.getText().toString());
				}
				// The chosen shop returns under request code 96 in onActivityResult.
				startActivityForResult(intent, 96);
			}
		});
	}
	
	private void initPopWindow() {
		ConfigResp resp = SPUtils.readConfig();
		// The helper builds the list from the config's currency types; a tap writes the currency
		// into moneyTypeTv and closes the popup.
		View currencyView = new CurrencyTypeHelper(this, resp.getCurrencyType(), new CurrencyTypeHelper.CurrencyCallBack() {
			@Override
			public void onClick(String currency) {
				moneyTypeTv.setText(currency);
				currencyWindow.dismiss();
			}
		}).initWindow();
		currencyWindow = new PopupWindow(currencyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		// A background drawable is set because a PopupWindow without one does not close on outside
		// touches on older Android versions.
		currencyWindow.setBackgroundDrawable(new BitmapDrawable());
		currencyWindow.setTouchable(true);
		currencyWindow.setOutsideTouchable(true);
	}
	
	
	/**
	 * Reads showList directly, so its count includes the sentinel tile.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return showList.size();
		}

		@Override
		public Object getItem(int position) {
			return showList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call instead of reusing convertView, so each row's
			// listeners capture its current position.
			View view = LayoutInflater.from(CabinetPublishActivity.this).inflate(R.layout.item_cabinet_publish, null);
			ImageView img = (ImageView)view.findViewById(R.id.img);
			TextView delete = (TextView)view.findViewById(R.id.delete);
			TextView mask = (TextView)view.findViewById(R.id.mask);
			if(showList.get(position).equals("publish")){
				mask.setVisibility(View.GONE);
				delete.setVisibility(View.GONE);
				img.setBackgroundResource(R.drawable.add_img);
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CabinetPublishActivity.this, MultiImageSelectorActivity.class);
		                intent.putExtra("show_camera", true);
		                // The cap of 12 matches the 12-photo check in onEventMainThread.
		                intent.putExtra("max_select_count", 12);
		                intent.putExtra("select_count_mode", 1);
		                // The sentinel is stripped from a copy so that default_list passed to the
		                // selector holds only image paths, while showList keeps it.
		                ArrayList<String> defaultList = new ArrayList<String>(showList);
		                for(int i=0;i<defaultList.size();i++){
		                    if(defaultList.get(i).equals("publish")){
		                        defaultList.remove(i);
		                   }
		                }
		                intent.putExtra("default_list", defaultList);
						startActivityForResult(intent, 22);
					}
				});
			}else{
				// Every other entry is a local path or a server URL and is drawn by
				// XUtilsImageLoader.
				XUtilsImageLoader.getInstance(CabinetPublishActivity.this).display(img,showList.get(position));
			}
			// Only position 1, the first photo after the sentinel, gets the mask; for publish, a,
			// b only a is masked, and with no photos none is.
			if(showList.size()>1&&position==1){
				mask.setVisibility(View.VISIBLE);
			}else{
				mask.setVisibility(View.GONE);
			}
			// The sentinel row gets this listener as well, but its delete view was hidden above so
			// it cannot be tapped.
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This removes the index captured when the row was built. Changing the data
					// set calls getView again, so every row gets its position refreshed.
					// A photo that is not in imgList is the linked image, so it is dropped too.
					if(!imgList.remove(showList.remove(position))){
						relevantImg = null;
					}
					adapter.notifyDataSetChanged();
				}
			});
			return view;
		}
		
	}
	
	/**
	 * Creates a new entry: uploads the photos, then sends cabinetAdd.
	 */
	private void publishComment(){
		showProgressBar();
		// Clearing first keeps a retried submit from carrying URLs left over from the last
		// attempt.
		imgUrlList.clear();
		ArrayList<String> tempList = new ArrayList<String>();
		for(int i=0;i<showList.size();i++){
			if(!"publish".equals(showList.get(i))){
				tempList.add(showList.get(i));
				imgUrlList.add(showList.get(i));
			}
		}
		// imgUrlList was filled in the same order as tempList, so the upload position indexes
		// both. A successful upload replaces the local path at that index with its URL.
		new ImgUploadManager(this, tempList, new ImgIndexUploadCallback() {
			
			@Override
			public void onSuccess(int sucNum,String url,String filePath,int position) {
				Log.i("Huskar", "图片上传成功 position = "+position+" sucNum = "+sucNum+" " + url);
				// Positions follow tempList's order, so the local path at that index is swapped
				// for the uploaded URL.
				imgUrlList.set(position, url);
			}
			
			@Override
			public void onFails(int faiNum,String filePath,int position) {
				Log.i("Huskar", "图片上传失败" +faiNum+" "+filePath);
			}

			@Override
			public void onComplete(int sucNum,int faiNum) {
				Log.i("Huskar", "图片上传完成，失败："+faiNum+" 成功："+sucNum);
				// The request is sent only if every upload succeeded. If any upload
				// fails, nothing is submitted, the activity stays open and the user is told.
				if(sucNum!=0&&faiNum==0){
					if(imgUrlList!=null&&imgUrlList.size()!=0){
						UcenterService.cabinetAdd(buildReq(), new RequestCallBack<String>() {
							
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Log.i("ucenterService", "cabinetAdd onSuccess");
								UcenterEvent event = new UcenterEvent();
								// Success posts a UcenterEvent with these action and type codes,
								// then closes the form.
								event.setAction(10202);
								event.setEventType(787);
								EventBus.getDefault().post(event);
								finish();
							}
							
							@Override
							public void onFailure(HttpException error, String msg) {
								Log.i("ucenterService", "cabinetAdd onFailure" + msg);
								dissmissProgressBar();
								showToast("提交失败");
							}
						});
					}
				}else{
					dissmissProgressBar();
					showToast("提交失败");
				}
			}
			
		});
		
		
	}
	
	/**
	 * Edit mode follows the same upload flow; buildReq adds ownToyId, and the success event
	 * carries only an action code.
	 */
	private void editComment(){
		showProgressBar();
		imgUrlList.clear();
		ArrayList<String> tempList = new ArrayList<String>();
		for(int i=0;i<showList.size();i++){
			if(!"publish".equals(showList.get(i))){
				tempList.add(showList.get(i));
				imgUrlList.add(showList.get(i));
			}
		}
		new ImgUploadManager(this, tempList, new ImgIndexUploadCallback() {
			
			@Override
			public void onSuccess(int sucNum,String url,String filePath,int position) {
				Log.i("Huskar", "图片上传成功 position = "+position+" sucNum = "+sucNum+" " + url);
				imgUrlList.set(position, url);
			}
			
			@Override
			public void onFails(int faiNum,String filePath,int position) {
				Log.i("Huskar", "图片上传失败" +faiNum+" "+filePath);
			}

			@Override
			public void onComplete(int sucNum,int faiNum) {
				
				Log.i("Huskar", "图片上传完成，失败："+faiNum+" 成功："+sucNum);
				if(sucNum!=0&&faiNum==0){
					if(imgUrlList!=null&&imgUrlList.size()!=0){
						
						UcenterService.cabinetEdit(buildReq(), new RequestCallBack<String>() {
							
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Log.i("ucenterService", "cabinetEdit onSuccess:" + responseInfo.result);
								UcenterEvent event = new UcenterEvent();
								event.setAction(12222);
								EventBus.getDefault().post(event);
								finish();
							}
							
							@Override
							public void onFailure(HttpException error, String msg) {
								Log.i("ucenterService", "cabinetEdit onFailure" + msg);
								dissmissProgressBar();
								showToast("提交失败");
							}
						});
					}
				}else{
					dissmissProgressBar();
					showToast("提交失败");
				}
			}
			
		});
	}
	
	/**
	 * Conversion mode follows the same upload flow but sends buildO2cReq through
	 * order2CabinetComment.
	 */
	private void orderComment() {
		showProgressBar();
		imgUrlList.clear();
		ArrayList<String> tempList = new ArrayList<String>();
		for(int i=0;i<showList.size();i++){
			if(!"publish".equals(showList.get(i))){
				tempList.add(showList.get(i));
				imgUrlList.add(showList.get(i));
			}
		}
		new ImgUploadManager(this, tempList, new ImgIndexUploadCallback() {
			
			@Override
			public void onSuccess(int sucNum,String url,String filePath,int position) {
				Log.i("Huskar", "图片上传成功 position = "+position+" sucNum = "+sucNum+" " + url);
				imgUrlList.set(position, url);
			}
			
			@Override
			public void onFails(int faiNum,String filePath,int position) {
				Log.i("Huskar", "图片上传失败" +faiNum+" "+filePath);
			}

			@Override
			public void onComplete(int sucNum,int faiNum) {
				Log.i("Huskar", "图片上传完成，失败："+faiNum+" 成功："+sucNum);
				if(sucNum!=0&&faiNum==0){
					if(imgUrlList!=null&&imgUrlList.size()!=0){
						UcenterService.order2CabinetComment(buildO2cReq(), new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Log.i("ucenterService", "cabinetAdd onSuccess");
								UcenterEvent event = new UcenterEvent();
								event.setAction(13258);
								event.setEventType(788);
								EventBus.getDefault().post(event);
								finish();
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Log.i("ucenterService", "cabinetAdd onFailure" + msg);
								dissmissProgressBar();
								showToast("提交失败");
							}
						});
					}
				}else{
					dissmissProgressBar();
					showToast("提交失败");
				}
			}
			
		});
		
	}

	/**
	 * Field values are read when the uploads end, not when submit is tapped; ownToyId is added
	 * only in edit mode, so one builder serves both add and edit.
	 */
	private RequestParams buildReq() {
		CabinetAddReq req = new CabinetAddReq();
		req.setMoneyType(moneyTypeTv.getText().toString());
		req.setToyFactory(factoryEt.getText().toString());
		req.setToyId(relevant.getToyId());
		req.setToyName(toyNameTv.getText().toString());
		req.setToyPrice(priceEt.getText().toString());
		req.setToyShop(shopEt.getText().toString());
		if(!TextUtils.isEmpty(ownToyId)){
			req.setOwnToyId(ownToyId);
		}
		RequestParams params = DomainUtils.getParams(req);
		for(int i = 0;i<imgUrlList.size();i++){
			// Photos go as indexed body fields; two photos give photoContent[0] and
			// photoContent[1], in showList order.
			params.addBodyParameter("photoContent["+i+"]", imgUrlList.get(i));
		}
		return params;
	}
	
	/**
	 * Same fields as buildReq, but keyed by orderToyId for the conversion request.
	 */
	private RequestParams buildO2cReq() {
		OrderToCabinetEditReq req = new OrderToCabinetEditReq();
		req.setMoneyType(moneyTypeTv.getText().toString());
		req.setToyFactory(factoryEt.getText().toString());
		req.setToyId(relevant.getToyId());
		req.setToyName(toyNameTv.getText().toString());
		req.setToyPrice(priceEt.getText().toString());
		req.setToyShop(shopEt.getText().toString());
		if(!TextUtils.isEmpty(orderToyId)){
			req.setOrderToyId(orderToyId);
		}
		RequestParams params = DomainUtils.getParams(req);
		for(int i = 0;i<imgUrlList.size();i++){
			params.addBodyParameter("photoContent["+i+"]", imgUrlList.get(i));
		}
		return params;
	}
	
	@OnClick(R.id.backBtn)
	public void back(View v){
		finish();
	}
	
	@OnClick(R.id.titleRightBtn)
	public void comment(View v){
		// A size below 2 means showList holds only the sentinel.
		if(showList.size()<2){
			showToast("至少选择一张照片");
		}else{
			// With neither id the form publishes; a set orderToyId wins even if ownToyId is also
			// set; otherwise ownToyId is set and the form edits.
			if(TextUtils.isEmpty(ownToyId) && TextUtils.isEmpty(orderToyId)){
				publishComment();
			}else{
				if(!TextUtils.isEmpty(orderToyId)){
					orderComment();
				}else{
					if(!TextUtils.isEmpty(ownToyId) && TextUtils.isEmpty(orderToyId)){
						editComment();
					}
				}
			}
		}
	}
	
	/**
	 * Runs on the main thread for each link chosen; it updates relevant and the factory and
	 * replaces relevantImg, whatever the photo count.
	 */
	public void onEventMainThread(CabinetRelevantEvent event){
		relevant.setRelevantStr(event.getRelevantStr());
		relevant.setToyId(event.getToyId());
		factoryEt.setText(event.getFactory());
		relevantImg = event.getImg();
		// showList is rebuilt only while the user's own photos number fewer than 12. Once
		// they are full, the linked image is not added.
		if(imgList.size()<12){
			// With imgList holding a and b and a new image r, the rebuild gives publish, a, b, r;
			// an older linked image is dropped because only imgList is copied back.
			showList.clear();
			showList.add("publish");
			showList.addAll(imgList);
			if(!TextUtils.isEmpty(relevantImg))
				showList.add(relevantImg);
			adapter.notifyDataSetChanged();
		}
		
		// The label updates even when the grid was not rebuilt.
		relevantTv.setText(relevant.getRelevantStr());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 22:
			if(data != null){
                // An empty or missing result leaves the grid unchanged; otherwise imgList is
                // replaced by the returned list rather than added to.
                ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
                if(mSelectPath==null||mSelectPath.size()==0){
                	return;
                }
                imgList.clear();
                for(int i=0;i<mSelectPath.size();i++){
                	// The linked image was in default_list and may come back here, so it is
                	// filtered out and kept only in relevantImg, which is appended once at the
                	// end.
                	if(!mSelectPath.get(i).equals(relevantImg))
                		imgList.add(mSelectPath.get(i));
                }
                showList.clear();
                showList.add("publish");
                showList.addAll(imgList);
                if(!TextUtils.isEmpty(relevantImg))
                	showList.add(relevantImg);
                adapter.notifyDataSetChanged();
            }else{
            	return;
            }
			break;
		case 99:
			// Only result code 7 with a "key" extra updates the field; any other result, a cancel
			// included, leaves it as it was.
			if(resultCode == 7){
				if(data.hasExtra("key")){
					factoryEt.setText(data.getStringExtra("key"));
				}
			}
			break;
		case 96:
			if(resultCode == 7){
				if(data.hasExtra("key")){
					shopEt.setText(data.getStringExtra("key"));
				}
			}
			break;
		default:
			break;
		}
		// The superclass is called once the request codes have been handled, except when case 22
		// returns early.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
