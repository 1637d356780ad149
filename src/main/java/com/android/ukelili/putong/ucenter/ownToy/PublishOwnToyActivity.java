/*
 * Builds and sends a post about one of the user's own toys. The post has a draggable image grid, a
 * title, body text, tag details (name, factory, shop, price, currency) and a section type.
 * Starting values come from the launching intent. The image picker (22), tag editor (CONTENT_TAG)
 * and section chooser (77) report back through onActivityResult, and an EditOwntoyEvent on the
 * event bus can replace the grid's list. Saving waits 500 ms through the handler, uploads every
 * non-"head" image, collects the URLs by position, and then posts the add request built by
 * buildParams. The grid list carries a "head" entry for the add cell, so image counts subtract
 * one.
 */
package com.android.ukelili.putong.ucenter.ownToy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ukelili.callback.ImgIndexUploadCallback;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.collection.FilaterActivity;
import com.android.ukelili.putong.collection.ImgInfo;
import com.android.ukelili.putong.collection.PublishContentActivity;
import com.android.ukelili.putong.eventbus.EditOwntoyEvent;
import com.android.ukelili.putong.eventbus.ProgressAction;
import com.android.ukelili.putong.eventbus.RefreshList;
import com.android.ukelili.putong.info.SubjectDetailActivity;
import com.android.ukelili.putong.save.PublishOwnToyOutState;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putongdomain.module.ConfigPublishTypeEntity;
import com.android.ukelili.putongdomain.module.RelevantEntity;
import com.android.ukelili.putongdomain.request.ucenter.owntoy.AddOwnToyReq;
import com.android.ukelili.putongdomain.response.ucenter.EditOwnToyResp;
import com.android.ukelili.utils.SPUtils;
import com.android.ukelili.utils.imgupload.ImgUploadManager;
import com.android.ukelili.view.dialog.PutongDialog;
import com.android.ukelili.view.drapgrid.DateAdapter;
import com.android.ukelili.view.drapgrid.DragGrid;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class PublishOwnToyActivity extends BaseActivity {
	/**
	 * Request code for the tag editor; onActivityResult accepts its result only when resultCode is
	 * 200, not RESULT_OK.
	 */
	public static final int CONTENT_TAG = 5;//所添加标签的requestCode

	@ViewInject(R.id.titleLayout)
	private RelativeLayout titleLayout;// 标题
	@ViewInject(R.id.titleLeftBtn)
	private TextView cancel;// 取消
	@ViewInject(R.id.titleRightBtn)
	private TextView save;// 保存
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;// 标题
	@ViewInject(R.id.editContent)
	private EditText editContent;
	@ViewInject(R.id.gridView)
	private DragGrid gridView;

	@ViewInject(R.id.contentTag)
	private LinearLayout contentTag;

	@ViewInject(R.id.cabinetTv)
	private TextView cabinetTv;

	@ViewInject(R.id.toyTitle)
	private EditText toyTitle;// 标题

	@ViewInject(R.id.tagTv)
	private TextView tagTv;// 模型信息
	@ViewInject(R.id.typeLayout)
	private LinearLayout typeLayout;// 选择分区
	@ViewInject(R.id.typeTv)
	private TextView typeTv;// 分区名称
	/**
	 * The tag fields start as empty strings, but initArgument and the tag editor result copy
	 * extras straight in, so any of them may become null; refreshTag checks price for null for
	 * that reason.
	 */
	private String name = "";// 模型名称
	private String factory = "";// 制造商
	private String shop = "";// 购买地点
	private String price = "";
	private String cashType = "";
	/**
	 * Supplies the toy id for the add request and goes to the filter screen from toFilter;
	 * replaced by the tag editor result.
	 */
	private RelevantEntity relevant = new RelevantEntity();// 关联对象


	/**
	 * Grid entries in display order, including the "head" entry; most paths swap in a new list, so
	 * the adapter must be handed it again with setList.
	 */
	private ArrayList<ImgInfo> imgInfoList = new ArrayList<ImgInfo>();
	/**
	 * Both lists are cleared and rebuilt on every upload attempt; imgUrlList holds "no" for a
	 * position until that image's upload succeeds, then its URL.
	 */
	private List<String> imgPathList = new ArrayList<String>();
	private List<String> imgUrlList = new ArrayList<String>();

	private PutongDialog progressDialog;
	private TextView progressTv;

	private EditOwnToyResp resp;
	private String imgPath;

	private DateAdapter adapter;
	/**
	 * Set when the incoming list already holds a "head" entry, so initArgument does not add a
	 * second one.
	 */
	private boolean hasHeda = false;
	/**
	 * Chosen section from request 77; while null, buildParams sends "Figure".
	 */
	private ConfigPublishTypeEntity typeEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_publish_owntoy);
		// Injection must come first because initView uses the injected views, and initView must
		// precede initArgument because it creates the adapter that initArgument fills.
		ViewUtils.inject(this);
		initView();
		initArgument();
		initData();
		// Registers onEventMainThread; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		verifyOutSave(savedInstanceState);
		MobclickAgent.onEvent(this, "publishOnCreate");
		
		
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	
	/**
	 * Takes the event's list as-is and does not add a "head" entry, so the sender decides whether
	 * the add cell is present.
	 */
	public void onEventMainThread(EditOwntoyEvent event){
		imgInfoList = event.getInfoList();
		adapter.setList(imgInfoList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 接受传输过来的参数
	 */
	private void initArgument() {
		Bundle bundle = this.getIntent().getExtras();
		// The "imgInfoList" extra must be present, since the loop below dereferences it without a
		// null check.
		imgInfoList = (ArrayList<ImgInfo>) bundle.get("imgInfoList");
		name = bundle.getString("toyName");
		factory = bundle.getString("factory");
		shop = bundle.getString("shop");
		price = bundle.getString("price");
		cashType = bundle.getString("cashType");
		editContent.setText(bundle.getString("content"));
		toyTitle.setText(bundle.getString("title"));
		
		for (int i = 0; i < imgInfoList.size();i++){
			if("head".equals(imgInfoList.get(i).getPath())){
				hasHeda = true;
				break;
			}
		}
		
		// Example: incoming [a, b] becomes [head, a, b]; incoming [head, a] is kept in the same
		// order.
		ArrayList<ImgInfo> newList = new ArrayList<ImgInfo>();
		if(!hasHeda){
			newList.add(new ImgInfo("head", 0));
		}
		newList.addAll(imgInfoList);
		imgInfoList = newList;
		
		adapter.setList(imgInfoList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 验证是否是意外销毁
	 * 
	 * @param save
	 */
	private void verifyOutSave(Bundle save) {
		if (save != null) {
			PublishOwnToyOutState outState = (PublishOwnToyOutState) save.getSerializable("outSave");
			
			
			
		}

	}



	/**
	 * 初始化页面view
	 */
	private void initView() {
		save.setText("完成");
		titleTv.setText("发布草场");
		// The Boolean tag records the sync-to-cabinet choice: it starts true, changeSynBtn toggles
		// it and buildParams casts it, so it must always hold a Boolean.
		cabinetTv.setTag(true);
		initGridHeader();
		adapter = new DateAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 12 matches the max_select_count passed to the image picker; only the add cell is
				// refused once 12 images are in the grid.
				if (adapter.getList().size() - 1 >= 12 && "head".equals(adapter.getList().get(position).getPath())) {
					showToast("超出最大图片限制了哦 (╯′□′)╯︵┻━┻ ");
				} else {
					try {
						List<String> showList = new ArrayList<String>();
						List<ImgInfo> mInfoList = adapter.getList();
						for (int i = 0; i < mInfoList.size(); i++) {
							showList.add(mInfoList.get(i).getPath());
						}
						
						
						// Tapping the add cell opens the picker; tapping any other cell opens the
						// filter screen with the whole list.
						if (adapter.getList().get(position).getPath().equals("head")) {// 添加照片
							toZoo();
							return;
						}
						
						
						toFilter();
					} catch (Exception ex) {
					}

				}
			}

		});
	}

	private void initGridHeader() {
		LayoutInflater mInflater = LayoutInflater.from(this);
		View view = mInflater.inflate(R.layout.layout_publish_owntoy, null);
	}

	/**
	 * 初始化数据
	 */
	@SuppressLint("InflateParams")
	private void initData() {
		View rootLayout = LayoutInflater.from(this).inflate(R.layout.dialog_publish_progress, null);
		progressTv = (TextView) rootLayout.findViewById(R.id.progressTv);
		progressDialog = new PutongDialog(this, rootLayout);
		// The save flow later sets the dialog non-cancelable so it stays up during upload.
		progressDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 创建参数
	 */
	private RequestParams buildParams() {
		AddOwnToyReq req = new AddOwnToyReq();
		
		req.setToyTitle(toyTitle.getText().toString());
		req.setToyName(name);
		req.setToyFactory(factory);
		req.setToyShop(shop);
		req.setToyPrice(price);
		req.setMoneyType(cashType);
		req.setToyContent(editContent.getText().toString());
		req.setToyId(relevant.getToyId());
		// The cabinet choice is sent as "1" or "0".
		if ((Boolean)cabinetTv.getTag()) {
			req.setSynCabinet("1");
		} else {
			req.setSynCabinet("0");
		}
		
		if (typeEntity != null && typeEntity.getName() != null) {
			req.setPublishOwnToyType(typeEntity.getName());
		} else {
			req.setPublishOwnToyType("Figure");
		}
		RequestParams params = DomainUtils.getParams(req);
		
		// Example: imgUrlList [url, "no", url] adds photoContent[0] and photoContent[2], keeping
		// grid positions as indexes, and failsNum becomes 1; entries that are neither "no" nor
		// start with "http" are skipped without being counted.
		int failsNum = 0;
		for (int i = 0; i < imgUrlList.size(); i++) {
			if (imgUrlList.get(i).equals("no")) {// 上传失败
				failsNum++;
			} else if (imgUrlList.get(i).startsWith("http")) {
				params.addBodyParameter("photoContent[" + i + "]", imgUrlList.get(i));
			}
		}
		if(failsNum != 0){
			showToast("测试信息：本次上传失败了：" + failsNum + "张图片");
		}
		return params;
	}

	/**
	 * 去选择图片
	 */
	private void toZoo() {
		// The "head" entry is left out so the picker preselects and counts only real image paths.
		ArrayList<String> mSelectPath = new ArrayList<String>();
		for (int i = 0; i < imgInfoList.size(); i++) {
			if (!imgInfoList.get(i).getPath().equals("head")) {
				mSelectPath.add(imgInfoList.get(i).getPath());
			}
		}
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		intent.putExtra("max_select_count", 12);
		intent.putExtra("show_camera", true);
		intent.putExtra("select_count_mode", 1);
		if (imgInfoList != null && imgInfoList.size() > 0) {
			// 默认选择
			intent.putExtra("default_list", mSelectPath);
		}
		// The result comes back under request 22 in onActivityResult.
		startActivityForResult(intent, 22);
	}

	/**
	 * 去滤镜
	 */
	private void toFilter() {
		Intent intent = new Intent(this, FilaterActivity.class);
		Bundle bundle = new Bundle();
		// Unlike the intent built after picking images, this one also carries the relevant object.
		bundle.putSerializable("imgInfoList", imgInfoList);
		bundle.putString("title", toyTitle.getText().toString());
		bundle.putString("content", editContent.getText().toString());
		bundle.putString("toyName", name);
		bundle.putString("factory", factory);
		bundle.putString("shop", shop);
		bundle.putString("price", price);
		bundle.putString("cashType", cashType);
		bundle.putSerializable("relevant", relevant);
		intent.putExtras(bundle);
		// No case in onActivityResult matches 110, so its result falls to default and changes
		// nothing here.
		startActivityForResult(intent, 110);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case CONTENT_TAG:// 添加标签
			// Fields are overwritten with the returned extras even when they are missing, which
			// gives null values.
			if (resultCode == 200) {
				name = data.getStringExtra("toyName");
				factory = data.getStringExtra("factory");
				shop = data.getStringExtra("shop");
				price = data.getStringExtra("price");
				cashType = data.getStringExtra("cashType");
				relevant = (RelevantEntity) data.getSerializableExtra("relevant");
				refreshTag();
			}
			break;
		case 18:// 拍照后获取数据
			Log.i("Huskar", "加载图片 = " + 2);
			if (requestCode == 18 && resultCode == RESULT_OK && data != null) {

				String picturePath;

				if (data.getData().toString().startsWith("content://")) {
					picturePath = changeUriToFilePath(data.getData());
				} else if (data.getData().toString().startsWith("file://")) {
					picturePath = data.getData().toString().substring("file://".length(), data.getData().toString().length());
					imgPath = picturePath;
				} else {
					picturePath = data.getData().toString();
				}
				Log.i("Huskar", "得到的地址：" + picturePath);
				imgInfoList.add(new ImgInfo(picturePath, 0));//图片信息没有 添加filter
			}
			break;
		case 22:// 选择图片后返回
			if (resultCode == RESULT_OK) {
				ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
				
				ArrayList<ImgInfo> backImgInfoList = new ArrayList<ImgInfo>();
				
				// Rebuilds the list with "head" first, then the picked paths in the picker's
				// order; the filter of an earlier entry with the same path is copied over, and new
				// paths keep ImgInfo's default filter.
				ImgInfo headInfo = new ImgInfo();
				headInfo.setPath("head");
				backImgInfoList.add(headInfo);
				
				for(int i = 0 ; i < mSelectPath.size() ; i++){
					ImgInfo info = new ImgInfo();
					info.setPath(mSelectPath.get(i));
					for(int j = 0; j < imgInfoList.size() ;j++){
						if(imgInfoList.get(j).getPath().equals(mSelectPath.get(i))){
							info.setFilter(imgInfoList.get(j).getFilter());
						}
					}
					backImgInfoList.add(info);
				}
				//列表更新
				imgInfoList = backImgInfoList;
				
				
				// After picking, the filter screen opens straight away with the rebuilt list and
				// the current text and tag fields.
				Intent intent = new Intent(this, FilaterActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("imgInfoList", imgInfoList);
				bundle.putString("title", toyTitle.getText().toString());
				bundle.putString("content", editContent.getText().toString());
				bundle.putString("toyName", name);
				bundle.putString("factory", factory);
				bundle.putString("shop", shop);
				bundle.putString("price", price);
				bundle.putString("cashType", cashType);
				intent.putExtras(bundle);
				startActivityForResult(intent, 110);
			}
			break;
		case 77:
			if (data != null) {
				// The section name and description are shown joined with no separator.
				typeEntity = (ConfigPublishTypeEntity) data.getSerializableExtra("key");
				if (typeEntity != null) {
					typeTv.setText(typeEntity.getName() + typeEntity.getDescribe());
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The tag line is set here only when all five fields are non-empty; otherwise the text set
		// by refreshTag stays.
		String totalStr = name + " " + factory + " " + shop + " " + price + " " + cashType;
		if (tagTv != null && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(factory) && !TextUtils.isEmpty(shop)
				&& !TextUtils.isEmpty(price) && !TextUtils.isEmpty(cashType)) {
			tagTv.setText(totalStr);
		}
	}

	/**
	 * 更新标签
	 */
	private void refreshTag() {
		// && binds tighter than ||, so the last clause means price is non-empty and not "0".
		// Example: name "", factory "", shop "", cashType "" and price "0" skips this block, and
		// the next check shows the placeholder.
		if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(factory) || !TextUtils.isEmpty(shop) || !TextUtils.isEmpty(cashType)
				|| !TextUtils.isEmpty(price) && !"0".equals(price)) {
			// A null or "0" price drops both price and currency from the shown text.
			if (!"0".equals(price) && price != null) {
				tagTv.setText(name + " " + factory + " " + shop + " " + price + " " + cashType);
			} else {
				tagTv.setText(name + " " + factory + " " + shop);
			}

		}
		if (TextUtils.isEmpty(name) && TextUtils.isEmpty(factory) && TextUtils.isEmpty(shop)
				&& ("0".equals(price) || price == null || TextUtils.isEmpty(price))) {
			tagTv.setText("添加更多信息");
		}
	}

	/**
	 * 切换是否同步到柜子
	 */
	@OnClick(R.id.cabinetTv)
	public void changeSynBtn(View v) {
		// Flips both the background and the Boolean tag that buildParams reads.
		if ((Boolean)v.getTag()) {
			v.setBackgroundResource(R.drawable.owntoy_unchick);
			v.setTag(false);
		} else {
			v.setBackgroundResource(R.drawable.owntoy_chick);
			v.setTag(true);
		}

	}

	/**
	 * 跳转到柜子说明的专题页面
	 */
	@OnClick(R.id.cabinetExplain)
	public void cabinetExplain(View v){
		// Opens the topic page only when the stored config has a non-empty album id.
		String albumId = SPUtils.readConfig().getCabinetExplain().getAlbumId();
		if(!TextUtils.isEmpty(albumId)){
			Intent intent = new Intent(this, SubjectDetailActivity.class);
			intent.putExtra("albumId", albumId);
			startActivity(intent);
		}
	}
	
	/**
	 * Created in a field initializer, so it uses the creating thread's looper; message -10, sent
	 * by runnable, starts the upload.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -10) {
				startImgManege();
			}
		}
	};
	/**
	 * 保存当前的发布内容到服务器
	 */
	@OnClick(R.id.titleRightBtn)
	public void save(View v) {
		// A size of 1 or less means only the "head" cell is present.
		if (adapter.getList().size() <= 1) {
			Toast.makeText(this, "请添加图片", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(toyTitle.getText().toString().trim())) {
			Toast.makeText(this, "请添加标题", Toast.LENGTH_SHORT).show();
		} else {
			Log.i("Huskar", "开始上传");
			// Disabling the button before the delayed start stops repeated taps from scheduling
			// more uploads.
			v.setEnabled(false);
			progressDialog.setCancelable(false);
			progressDialog.show();

			// The count leaves out the add cell: four cells post "0/3".
			EventBus.getDefault().post(new ProgressAction("0/"+(adapter.getCount()-1)));
			
			// After 500 ms the runnable sends message -10, and the handler then calls
			// startImgManege.
			handler.postDelayed(runnable, 500);
		}
	}

	/**
	 * 开始准备进行上传发布
	 */
	private void startImgManege() {
		save.setEnabled(false);
		progressDialog.show();

		// Works on a copy so that removing "head" does not change the adapter's list.
		ArrayList<ImgInfo> infoList = new ArrayList<ImgInfo>(adapter.getList());

		imgPathList.clear();
		imgUrlList.clear();
		for (int i = 0; i < infoList.size(); i++) {
			imgPathList.add(infoList.get(i).getPath());
		}

		// Removes at the same index from both lists so they stay aligned.
		for (int i = 0; i < imgPathList.size(); i++) {
			if (imgPathList.get(i).equals("head")) {
				imgPathList.remove(i);
				infoList.remove(i);
			}
		}

		progressTv.setText("0/" + infoList.size());
		upLoad(infoList, infoList.size());
	}

	private void upLoad(ArrayList<ImgInfo> infoList, final int totalNum) {
		// Analytics map with keys filter0, filter1, … holding each image's filter, sent with the
		// image count.
		Map<String, String> map_value = new HashMap<String, String>();
		for (int i = 0; i < infoList.size(); i++) {
			map_value.put("filter" + i, "滤镜:" + infoList.get(i).getFilter());
		}
		
		MobclickAgent.onEventValue(this, "filter", map_value, infoList.size());
		
		// One "no" slot per image lets onSuccess call set(position); positions that never succeed
		// keep "no", and buildParams counts them.
		for (int i = 0; i < infoList.size(); i++) {// 初始化上传数组
			imgUrlList.add("no");
		}
		
		ImgUploadManager imgUploadManager = new ImgUploadManager(this, infoList, new ImgIndexUploadCallback() {
			@Override
			public void onSuccess(int sucNum, String url, String filePath, int position) {
				Log.i("Huskar", "图片上传成功 position = " + position + " sucNum = " + sucNum + " " + url);
				// The callback's position is used directly as the index, so URL order follows list
				// order whatever order the uploads finish in.
				imgUrlList.set(position, url);// 添加到图片列表中
				progressTv.setText(sucNum + "/" + totalNum);
			}

			@Override
			public void onFails(int faiNum, String filePath, int position) {
				Log.i("Huskar", "图片上传失败" + faiNum + " " + filePath);
			}

			@Override
			public void onComplete(int sucNum, int faiNum) {
				// With zero successes, nothing is published; the dialog closes and save is enabled
				// again.
				if (sucNum == 0) {
					progressDialog.dismiss();
					save.setEnabled(true);
					return;
				}
				if (imgUrlList == null || imgUrlList.size() == 0) {
					return;
				}
				Log.i("Huskar", "图片上传完成，失败：" + faiNum + " 成功：" + sucNum);
				
				
				

				//开始添加接口
				save.setEnabled(false);
				// buildParams runs here, after the uploads, so it reads the final imgUrlList.
				UcenterService.addToy(buildParams(), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("ucenterService", responseInfo.result);
						Toast.makeText(PublishOwnToyActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
						progressDialog.dismiss();
						// Static flag set before finishing this screen.
						RefreshList.ucenterFragment = true;
						finish();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(PublishOwnToyActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
						progressDialog.dismiss();
						save.setEnabled(true);
					}
				});
			}
		});
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(-10);
		}
	};

	/**
	 * 返回
	 */
	@OnClick(R.id.titleLeftBtn)
	public void back(View v) {
		finish();
		MobclickAgent.onEvent(this, "publishBack");
	}

	/**
	 * 添加标签
	 */
	@OnClick(R.id.contentTag)
	public void tagOnClick(View v) {
		// The tag editor gets the current values and answers under CONTENT_TAG with result code
		// 200.
		Intent intent = new Intent(this, PublishContentActivity.class);
		intent.putExtra("toyName", name);
		intent.putExtra("factory", factory);
		intent.putExtra("shop", shop);
		intent.putExtra("price", price);
		intent.putExtra("cashType", cashType);
		startActivityForResult(intent, PublishOwnToyActivity.CONTENT_TAG);
	}

	/**
	 * 选择分区
	 */
	@OnClick(R.id.typeLayout)
	public void typeLayoutOnClick(View v) {
		Intent intent = new Intent(this, OwnToyTypeActivity.class);
		// Passes the current selection, which is null until a section has been chosen once.
		intent.putExtra("key", typeEntity);
		intent.putExtra("title", "选择分区");
		startActivityForResult(intent, 77);
	}

	/**
	 * Uri转文件地址
	 */
	private String changeUriToFilePath(Uri uri) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		// A null cursor becomes a NullPointerException, and onActivityResult does not catch it.
		Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
		if (cursor == null) {
			throw new NullPointerException("reader file field");
		}
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String picturePath = cursor.getString(columnIndex);
		cursor.close();
		return picturePath;
	}

	/**
	 * 生成文件名称
	 */
	@SuppressLint("SimpleDateFormat")
	private String generatePortraitName() {
		// The name joins "image_", a timestamp whose fields are separated by underscores, a random
		// UUID with no separator and ".jpg".
		SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		String portrailName = "image_" + df.format(new Date()) + UUID.randomUUID() + ".jpg";
		return portrailName;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves title and content under "outSave", the key verifyOutSave reads; the image path
		// list is stored empty.
		PublishOwnToyOutState saveBundle = new PublishOwnToyOutState();
		ArrayList<String> list = new ArrayList<String>();

		saveBundle.setImgPathList(list);
		saveBundle.setTitle(toyTitle.getText().toString());
		saveBundle.setContent(editContent.getText().toString());
		
		outState.putSerializable("outSave", saveBundle);
		super.onSaveInstanceState(outState);
	}

}
