/*
 * Edits an already published toy post and sends the changes back to the server. On start it takes
 * the text and tag fields from the launching intent. When an ownToyId is present it reloads them
 * from the server and rebuilds the photo grid as a "head" add tile at index 0, followed by the
 * original image URLs. Tapping the head tile opens a multi-image picker, whose result rebuilds the
 * grid and opens EditOwnToyFilter; the tag, type and album screens return values through
 * onActivityResult, and EventBus events replace the grid list or update the upload progress.
 * Saving hands the grid list to ImgUploadManager, swaps each uploaded path in imgUrlList for its
 * URL, then posts the edit built by buildParams and closes on success.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.callback.ImgIndexUploadCallback;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.EditOwntoyEvent;
import com.android.ukelili.putong.eventbus.ProgressAction;
import com.android.ukelili.putong.eventbus.RefreshList;
import com.android.ukelili.putong.info.SubjectDetailActivity;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyTypeActivity;
import com.android.ukelili.putongdomain.module.ConfigPublishTypeEntity;
import com.android.ukelili.putongdomain.module.RelevantEntity;
import com.android.ukelili.putongdomain.request.ucenter.owntoy.EditOwnToyReq;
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

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class EditOwnToyActivity extends BaseActivity {
	@ViewInject(R.id.gridView)
	private DragGrid gridView;
	/**
	 * Backs the DragGrid; each time imgInfoList is rebuilt it is passed in with setList, followed
	 * by notifyDataSetChanged.
	 */
	private DateAdapter adapter;
	/**
	 * Tag fields edited on PublishContentActivity. They start empty but can become null when read
	 * from the intent, a result or the server response, which is why refreshTag also checks price
	 * for null.
	 */
	private String name = "";
	private String factory = "";
	private String shop = "";
	private String price = "";
	private String cashType = "";
	/**
	 * Replaced by the CONTENT_TAG result; buildParams sends only its toyId.
	 */
	private RelevantEntity relevant = new RelevantEntity();

	/**
	 * Shown from startImgManege until the edit request ends; progressTv inside it shows the upload
	 * count.
	 */
	private PutongDialog progressDialog;
	private TextView progressTv;

	/**
	 * Id of the post being edited; when it is empty, initData skips the server reload.
	 */
	private String ownToyId;
	@ViewInject(R.id.toyTitle)
	private EditText toyTitle;

	@ViewInject(R.id.titleLeftBtn)
	private TextView cancel;

	@ViewInject(R.id.titleRightBtn)
	private TextView save;

	@ViewInject(R.id.titleLayout)
	private RelativeLayout titleLayout;

	@ViewInject(R.id.editContent)
	private EditText editContent;

	@ViewInject(R.id.titleTextView)
	private TextView titleTv;

	private EditOwnToyResp resp;

	@ViewInject(R.id.tagTv)
	private TextView tagTv;

	@ViewInject(R.id.typeLayout)
	private LinearLayout typeLayout;

	@ViewInject(R.id.typeTv)
	private TextView typeTv;

	@ViewInject(R.id.cabinetTv)
	private TextView cabinetTv;

	/**
	 * Selected post type; when it or its name is null, buildParams sends "Figure".
	 */
	private ConfigPublishTypeEntity typeEntity;

	private String imgPath;

	/**
	 * Built by upLoad with one entry per grid tile, head tile included; each entry is overwritten
	 * with its URL as its upload succeeds, and buildParams reads the list afterwards.
	 */
	private List<String> imgUrlList = new ArrayList<String>();

	/**
	 * Original image URLs from the reload response; they fill the grid after the head tile.
	 */
	private List<String> orgImgUrlList = new ArrayList<String>();

	/**
	 * Grid model. After a reload or a picker result, index 0 is the "head" add tile, so the photo
	 * count is size - 1.
	 */
	private ArrayList<ImgInfo> imgInfoList = new ArrayList<ImgInfo>();

	/**
	 * Paths handed to the picker as its preselection and read back from its result.
	 */
	private ArrayList<String> mSelectPath = new ArrayList<String>();

	@ViewInject(R.id.contentTag)
	private LinearLayout contentTag;

	/**
	 * Request code for PublishContentActivity; its result is taken only with result code 200.
	 */
	public static final int CONTENT_TAG = 5;

	/**
	 * Local files deleted after a successful edit and again in onDestroy.
	 */
	private List<String> orgImgPathList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_publish_owntoy);
		// Views must be injected before initView touches them. initArgument then sets the fields
		// from the intent, and initData's reload, when it runs, overwrites them again from the
		// server.
		ViewUtils.inject(this);

		initView();

		initArgument();

		initData();
		// Needed for the two onEventMainThread handlers below; onDestroy unregisters.
		EventBus.getDefault().register(this);
	}

	private void initArgument() {
		Bundle bundle = this.getIntent().getExtras();
		ownToyId = this.getIntent().getStringExtra("ownToyId");

		// If the key is absent an empty list is used, so later size calls and loops still have a
		// list.
		imgInfoList = (ArrayList<ImgInfo>) bundle.get("imgInfoList");
		if (imgInfoList == null) {
			imgInfoList = new ArrayList<ImgInfo>();
		}

		// Bundle.getString returns null for a missing key, so these fields can be null afterwards.
		name = bundle.getString("toyName");
		factory = bundle.getString("factory");
		shop = bundle.getString("shop");
		price = bundle.getString("price");
		cashType = bundle.getString("cashType");

		editContent.setText(bundle.getString("content"));
		toyTitle.setText(bundle.getString("title"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);

		// Deletes each path in orgImgPathList that still exists, the same cleanup done after a
		// successful save.
		for (int i = 0; i < orgImgPathList.size(); i++)
		{
			File file = new File(orgImgPathList.get(i));
			if (file.exists())
			{
				file.delete();
			}
		}
	}

	private void initView() {
		save.setText("完成");
		titleTv.setText("编辑草场");

		adapter = new DateAdapter(this);
		adapter.setList(imgInfoList);

		// The sync toggle keeps its state in this tag as a Boolean. changeSynBtn and buildParams
		// cast it, so it must be set before either runs.
		cabinetTv.setTag(true);

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				try
				{
					List<String> showList = new ArrayList<String>();
					ArrayList<ImgInfo> infoList = (ArrayList<ImgInfo>) adapter.getList();
					for (int i = 0; i < infoList.size(); i++)
					{
						showList.add(infoList.get(i).getPath());
					}
					// A tap on the "head" tile opens the picker; any other tile opens the filter
					// screen. Any exception in this handler is swallowed.
					if (adapter.getList().get(position).getPath().equals("head"))
					{
						toZoo();
					}
					else
					{
						toFilter();
					}

				}
				catch (Exception e)
				{
				}
			}
		});

	}

	private void initData() {
		// The progress dialog is built here, before any save can call show on it.
		View rootLayout = LayoutInflater.from(this).inflate(R.layout.dialog_publish_progress, null);
		progressTv = (TextView) rootLayout.findViewById(R.id.progressTv);

		progressDialog = new PutongDialog(this, rootLayout);
		progressDialog.setCanceledOnTouchOutside(true);

		if (!TextUtils.isEmpty(ownToyId)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", PutongApplication.getLoginResp().getUserId());
			params.addBodyParameter("ownToyId", ownToyId);

			UcenterService.readyForEditOwnToy(params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("ucenterService", "editOwnToy onSuccess:" + responseInfo.result);
					String jsonStr = JsonUtils.getData(responseInfo.result);
					resp = JSON.parseObject(jsonStr, EditOwnToyResp.class);

					name = resp.getToyName();
					factory = resp.getToyFactory();
					shop = resp.getToyShop();
					price = resp.getToyPrice();
					cashType = resp.getMoneyType();


					toyTitle.setText(resp.getToyTitle());
					editContent.setText(resp.getToyContent());

					orgImgUrlList = resp.getOriginal();
					typeEntity = new ConfigPublishTypeEntity();
					typeEntity.setName(resp.getPublishOwnToyType());
					// The server's sync flag replaces the true default set in initView, and the
					// background is set to match it.
					cabinetTv.setTag(resp.isSynCabinet());

					if(resp.isSynCabinet()){
						cabinetTv.setBackgroundResource(R.drawable.owntoy_chick);
					}else{
						cabinetTv.setBackgroundResource(R.drawable.owntoy_unchick);
					}

					if(typeEntity != null && !TextUtils.isEmpty(typeEntity.getName())){
						typeTv.setText(typeEntity.getName());
					}

					// The grid is rebuilt from scratch: head tile first, then one tile per
					// original URL, so two URLs give [head, url0, url1].
					imgInfoList = new ArrayList<ImgInfo>();
					ImgInfo headInfo = new ImgInfo("head", 0);
					imgInfoList.add(headInfo);
					List<String> photoContent = resp.getPhotoContent();
					for (int i = 0; i < orgImgUrlList.size(); i++)
					{
						ImgInfo info = new ImgInfo(orgImgUrlList.get(i), 0);
						imgInfoList.add(info);
					}

					adapter.setList(imgInfoList);
					adapter.notifyDataSetChanged();

					refreshTag();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Without the post data the screen cannot edit, so it closes.
					Log.i("ucenterService", "editOwnToy onFailure:" + msg);
					Toast.makeText(EditOwnToyActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
					finish();
				}
			});
		}

	}

private void refreshTag(){
	// Shows the tag summary when any field has a value, with a price of "0" counting as none. With
	// price "0" or null, only name, factory and shop are shown. For example, name A, factory B,
	// shop C, price 30 and cashType X give "A B C 30 X".
	if(!TextUtils.isEmpty(name) || !TextUtils.isEmpty(factory) || !TextUtils.isEmpty(shop) || !TextUtils.isEmpty(cashType) || (!TextUtils.isEmpty(price) && !"0".equals(price))){
		if("0".equals(price) || price == null){
			tagTv.setText(name + " " + factory + " "	+ shop);
		}else{
			tagTv.setText(name + " " + factory + " "	+ shop + " " + price + " " + cashType);
		}
	}

	// When name, factory and shop are empty and price is null, empty or "0", the placeholder
	// replaces whatever the first block wrote; a post with only cashType set ends here. If neither
	// block runs, the text is left as it was.
	if(TextUtils.isEmpty(name) && TextUtils.isEmpty(factory) && TextUtils.isEmpty(shop) && ("0".equals(price) || price == null || TextUtils.isEmpty(price)) ){
		tagTv.setText("添加更多信息");
	}
}

/**
* 编辑玩具
*/
private void editOwnToy(RequestParams params, RequestCallBack<String> callBack) {
	UcenterService.editToy(params, callBack);
}

private RequestParams buildParams() {
	EditOwnToyReq req = new EditOwnToyReq();
	// Title and content are read from the views at call time; the tag values come from the
	// activity fields.
	req.setOwnToyId(ownToyId);
	req.setToyTitle(toyTitle.getText().toString());
	req.setToyName(name);
	req.setToyFactory(factory);
	req.setToyShop(shop);
	req.setToyPrice(price);
	req.setMoneyType(cashType);
	req.setToyContent(editContent.getText().toString());
	req.setToyId(relevant.getToyId());

	// Sync is sent as "1" or "0" from the toggle's Boolean tag.
	if((Boolean) cabinetTv.getTag()){
		req.setSynCabinet("1");
	}else{
		req.setSynCabinet("0");
	}

	if(typeEntity != null && typeEntity.getName() != null){
		req.setPublishOwnToyType(typeEntity.getName());
	}else{
		req.setPublishOwnToyType("Figure");
	}

	RequestParams params = DomainUtils.getParams(req);

	// ImgUploadManager drops the "head" tile and reports positions counted without it, so the
	// photos land in slots 0 to size - 2 and the last slot keeps a stale path; it is not sent.
	// Entries still starting with "/" are local paths that no upload replaced, and they are left
	// out. The key keeps index i, so sent keys can have gaps, e.g. photoContent[0], photoContent[2].
	for (int i = 0; i < imgUrlList.size() - 1; i++) {
		if (!imgUrlList.get(i).startsWith("/"))
		{
			params.addBodyParameter("photoContent[" + i + "]", imgUrlList.get(i));
		}
	}
	return params;
}

	private void toZoo()
	{
		// The limit is checked against imgUrlList, which upLoad fills; the picker itself is capped
		// at 12 through max_select_count.
		if (imgUrlList.size() < 12)
		{
			Intent intent = new Intent(this, MultiImageSelectorActivity.class);
			intent.putExtra("show_camera", true);
			intent.putExtra("max_select_count", 12);
			intent.putExtra("select_count_mode", 1);

			// mSelectPath is cleared and then refilled with every non-head path, so the picker
			// opens with the current grid photos preselected.
			if (mSelectPath != null && mSelectPath.size() > 0)
			{
				mSelectPath.clear();
			}

			for (int i = 0; i < imgInfoList.size(); i++)
			{
				ImgInfo info = imgInfoList.get(i);
				if (!info.getPath().equals("head"))
				{
					mSelectPath.add(info.getPath());
				}
			}
			intent.putStringArrayListExtra("default_list", mSelectPath);
			// The result comes back in onActivityResult under request code 22.
			startActivityForResult(intent, 22);
		}
		else
		{
			this.showToast("超出最大图片限制了哦 (╯‵□′)╯︵┻━┻ ");
		}
	}

	/**
	 * jump to image filter
	 */
	private void toFilter()
	{
		Intent intent = new Intent(this, EditOwnToyFilter.class);
		Bundle bundle = new Bundle();

		ArrayList<ImgInfo> tempInfoList = new ArrayList<ImgInfo>();
		tempInfoList.clear();
		for (int i = 0; i < orgImgPathList.size(); i++)
		{
			ImgInfo info = new ImgInfo();
			info.setPath(orgImgPathList.get(i));
			tempInfoList.add(info);
		}

		// The grid list and the current text and tag values go to the filter screen.
		// onActivityResult has no case for 110, so in this class the edited list comes back only
		// through onEventMainThread(EditOwntoyEvent).
		bundle.putSerializable("imgInfoList", imgInfoList);
		bundle.putString("title",toyTitle.getText().toString());
		bundle.putString("content",editContent.getText().toString());
		bundle.putString("toyName",name);
		bundle.putString("factory",factory);
		bundle.putString("shop",shop);
		bundle.putString("price",price);
		bundle.putString("cashType",cashType);

		intent.putExtras(bundle);
		startActivityForResult(intent, 110);
	}

	private String getFromAssets(String fileName) {
		try {
			// Reads the asset line by line and joins the lines with no separator; any failure is
			// printed and null is returned.
			InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取玩具店名称list
	 */
	private ArrayList<String> getToyCompany() {
		ArrayList<String> list = new ArrayList<String>();
		String data = getFromAssets("toy_company.xml");
		// Splitting on the opening tag and cutting each piece at the closing tag gives the names.
		// For "<r><string>A</string><string>B</string></r>" the pieces are "<r>", "A</string>" and
		// "B</string></r>"; the first has no closing tag, so substring(0, -1) throws, the catch
		// skips it, and the result is [A, B].
		String[] arr = data.split("<string>");
		for (String string : arr) {

			try {
				int ps = string.indexOf("</string>");
				string = string.substring(0, string.indexOf("</string>"));

				Log.i("Huskar", string);

				list.add(string);
			} catch (Exception e) {

			}
		}
		return list;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CONTENT_TAG:
			// 200 is the result code PublishContentActivity must send for its values to be taken.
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
		case 18: {
			Log.i("Huskar", "加载图片 = 2");
			if (requestCode == 18 && resultCode == -1
					&& null != data) {
				String picturePath;
				if (data.getData().toString().startsWith("content://")) {
					picturePath = changeUriToFilePath(data.getData());
				} else if (data.getData().toString().startsWith("file://")) {
					picturePath = data.getData().toString()
							.substring("file://".length(),
									data.getData().toString().length());
					imgPath = picturePath;
				} else {
					picturePath = data.getData().toString();
				}

				Log.i("Huskar", "得到的地址：" + picturePath);

				addImg2View(picturePath);

			}
			break;
		}
		case 22:
			if (resultCode == RESULT_OK)
			{
				// Get the result list of select image paths
				mSelectPath = data.getStringArrayListExtra("select_result");

				// The order follows the selection. With grid [head, a, b] and selection [b, c],
				// the result is [head, b, c]: b is the same object as before, c is new and a is
				// dropped.
				ArrayList<ImgInfo> backImgInfoList = new ArrayList<ImgInfo>();

				ImgInfo headInfo = new ImgInfo();
				headInfo.setPath("head");
				backImgInfoList.add(headInfo);

				// The list is rebuilt from the selection. Tiles already there keep
				// their filter data, and duplicates are never added.
				for (int i = 0; i < mSelectPath.size(); i++)
				{
					boolean isNew = true;
					for (int j = 0; j < imgInfoList.size(); j++)
					{
						if (imgInfoList.get(j).getPath().equals(mSelectPath.get(i)))
						{
							isNew = false;
							backImgInfoList.add(imgInfoList.get(j));
							break;
						}
					}
					if (isNew)
					{
						ImgInfo info = new ImgInfo(mSelectPath.get(i), 0);
						backImgInfoList.add(info);
					}
				}
				imgInfoList = backImgInfoList;
				adapter.setList(imgInfoList);
				adapter.notifyDataSetChanged();

				// After a pick the filter screen opens at once with the rebuilt list; unlike
				// toFilter, this also passes relevant.
				Intent intent = new Intent(this, EditOwnToyFilter.class);
				Bundle bundle = new Bundle();

				bundle.putSerializable("imgInfoList", imgInfoList);
				bundle.putString("title",toyTitle.getText().toString());
				bundle.putString("content",editContent.getText().toString());
				bundle.putString("toyName",name);
				bundle.putString("factory",factory);
				bundle.putString("shop",shop);
				bundle.putString("price",price);
				bundle.putString("cashType",cashType);
				bundle.putSerializable("relevant", relevant);

				intent.putExtras(bundle);
				startActivityForResult(intent, 110);
			}
			break;

		case 77:
			if(data != null){
				// Type picker result, read under "key"; typeTv changes only when the name is
				// non-empty.
				typeEntity = (ConfigPublishTypeEntity) data.getSerializableExtra("key");
				if(!TextUtils.isEmpty(typeEntity.getName())){
					typeTv.setText(typeEntity.getName());
				}
			}
			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void addImg2View(String imgPath) {
		// Appends without a head check or a count limit, then refreshes the grid.
		ImgInfo info = new ImgInfo(imgPath, 0);
		imgInfoList.add(info);
		adapter.notifyDataSetChanged();
	}

	@OnClick(R.id.cabinetTv)
	public void changeSynBtn(View v){
		// Flips the Boolean tag and the matching background; buildParams reads the tag when the
		// edit is sent.
		if((Boolean) v.getTag()){
			v.setBackgroundResource(R.drawable.owntoy_unchick);
			v.setTag(false);
		}else{
			v.setBackgroundResource(R.drawable.owntoy_chick);
			v.setTag(true);
		}
	}

	@OnClick(R.id.titleRightBtn)
	public void save(View v)
	{

		// A list of one item holds only the head tile, so at least one photo is required, and
		// after that a non-blank title.
		if (adapter.getList().size() <= 1)
		{
			Toast.makeText(this, "请添加图片", Toast.LENGTH_SHORT).show();
		}
		else
		{
			if (TextUtils.isEmpty(toyTitle.getText().toString().trim()))
			{
				Toast.makeText(this, "请添加标题", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Log.i("Huskar", "开始上传");
				startImgManege();
			}
		}
	}

	private void startImgManege()
	{
		// Save stays disabled until the edit request fails or the screen finishes, so it cannot be
		// submitted twice.
		save.setEnabled(false);
		progressDialog.show();

		// The head tile is not counted: head plus 3 photos shows "0/3". Later text comes from
		// ProgressAction events.
		final int totalNum = imgInfoList.size() - 1;
		progressTv.setText("0/" + totalNum);

		upLoad(imgInfoList, totalNum);
	}

	private void upLoad(ArrayList<ImgInfo> infoList, final int totalNum)
	{
		// Analytics event with one filter entry per tile, head included, keyed filter0, filter1
		// and so on, with the list size as its value.
		Map<String, String> map_value = new HashMap<String, String>();
		for (int i = 0; i < infoList.size(); i++)
		{
			map_value.put("filter" + i, "滤镜:" + infoList.get(i).getFilter());
		}
		MobclickAgent.onEventValue(EditOwnToyActivity.this, "filter", map_value, infoList.size());

		// imgUrlList is rebuilt to mirror the list sent for upload. Successful uploads overwrite
		// their position with the URL; failed ones keep the local path.
		imgUrlList.clear();
		for (int i = 0; i < infoList.size(); i++)
		{
			imgUrlList.add(infoList.get(i).getPath());
		}
		Log.i("Huskar", "imgUrlList size = " + imgUrlList.size());

		ImgUploadManager manager = new ImgUploadManager(EditOwnToyActivity.this, infoList, new ImgIndexUploadCallback()
		{
			@Override
			public void onSuccess(int sucNum, String url, String filePath, int position)
			{
				Log.i("Huskar", "图片上传成功" + sucNum + " " + url);
				imgUrlList.set(position, url);
			}

			@Override
			public void onFails(int faiNum, String filePath, int position)
			{
				Log.i("Huskar", "图片上传失败" + faiNum + " " + filePath);
			}

			@Override
			public void onComplete(int sucNum, int faiNum)
			{
				Log.i("Huskar", "图片上传完成，失败：" + faiNum + " 成功：" + sucNum);
				// Runs once uploads finish, even if some failed; buildParams leaves out entries
				// that still start with "/".
				editOwnToy(buildParams(), new RequestCallBack<String>()
				{
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						Log.i("ucenterService", responseInfo.result);
						Toast.makeText(EditOwnToyActivity.this, "编辑成功", Toast.LENGTH_SHORT).show();
						RefreshList.ucenterFragment = true;

						for (int i = 0; i < orgImgPathList.size(); i++)
						{
							File file = new File(orgImgPathList.get(i));
							if (file.exists())
							{
								file.delete();
							}
						}
						progressDialog.dismiss();
						finish();
					}

					@Override
					public void onFailure(HttpException error, String msg)
					{
						// The dialog closes and save is enabled again so the user can retry; a
						// retry runs upLoad again, which rebuilds imgUrlList from the grid.
						Toast.makeText(EditOwnToyActivity.this, "编辑失败", Toast.LENGTH_SHORT).show();
						progressDialog.dismiss();
						save.setEnabled(true);
					}
				});
			}

		});
	}

	/**
	 * EventBus calls methods named onEventMainThread on the main thread, so views can be changed
	 * directly here.
	 */
	public void onEventMainThread(ProgressAction event)
	{
		Log.i("Huskar", "onEventMainThread");
		progressTv.setText(event.getStr());
	}

	public void onEventMainThread(EditOwntoyEvent event)
	{
		Log.i("Huskar", "onEventMainThread");
		// Replaces the grid list with the one carried by the event and rebinds it to the adapter.
		imgInfoList = event.getInfoList();
		adapter.setList(imgInfoList);
		adapter.notifyDataSetChanged();
	}

	@OnClick(R.id.titleLeftBtn)
	public void back(View v)
	{
		finish();
	}

	@OnClick(R.id.caninetExplain)
	public void cabinetExplain(View v){
		// The album opens only when the saved config has a non-empty album id; otherwise the tap
		// does nothing.
		String albumId = SPUtils.readConfig().getCabinetExplain().getAlbumId();

		if(!TextUtils.isEmpty(albumId)){
			Intent intent = new Intent(this,SubjectDetailActivity.class);
			intent.putExtra("albumId", albumId);
			startActivity(intent);
		}

	}

	@OnClick(R.id.contentTag)
	public void tagOnClick(View v)
	{
		// The current values are passed in so the tag screen starts from them; its result comes
		// back under CONTENT_TAG.
		Intent intent = new Intent(this, PublishContentActivity.class);
		intent.putExtra("toyName",name);
		intent.putExtra("factory",factory);
		intent.putExtra("shop",shop);
		intent.putExtra("price",price);
		intent.putExtra("cashType",cashType);

		startActivityForResult(intent, CONTENT_TAG);
	}

	@OnClick(R.id.typeLayout)
	public void typeLayoutOnClick(View v){
		Intent intent = new Intent(this,OwnToyTypeActivity.class);
		// The current type, when set, is passed under "key", the same key case 77 reads the result
		// from.
		if(typeEntity != null)
			intent.putExtra("key",typeEntity);
		intent.putExtra("title","选择分区");
		startActivityForResult(intent, 77);
	}

	private String changeUriToFilePath(Uri uri) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		// Reads the MediaStore DATA column of the first row. A null cursor raises
		// NullPointerException, which the case 18 branch does not catch.
		Cursor cursor = getContentResolver().query(uri, filePathColumn, null,
				null, null);
		if (cursor == null) {
			throw new NullPointerException("reader file field");
		}
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String picturePath = cursor.getString(columnIndex);
		cursor.close();
		return picturePath;
	}

	@SuppressLint("SimpleDateFormat")
	private String generatePortraitName() {
		// The name joins an underscore-separated timestamp with a random UUID, so two names made
		// in the same second still differ.
		SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		String portrailName = "image_" + df.format(new Date())
				+ UUID.randomUUID() + ".jpg";
		return portrailName;
	}

}
