/*
 * Collects a toy pre-order (name, version, shop, factory, deposit and its currency, top-up amount,
 * currency and date, an optional photo and a linked toy) and submits it to the user-centre
 * service. onCreate injects the views, builds the spinners, tabs and dialogs, then loads factory
 * names from an asset and the user's shop lists from the server, rebuilding the dialogs when they
 * arrive. Saving validates the fields, uploads the one chosen image through ImgUploadManager, and
 * only in that upload's onComplete builds the request and sends the order. Picker results, spinner
 * callbacks, tab clicks and CabinetRelevantEvent all write shared fields such as imgPath,
 * toyVersion, cashType, replenType and relevant, which buildParams reads at send time.
 */
package com.android.ukelili.putong.ucenter.order;

import android.app.Activity;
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

import com.alibaba.fastjson.JSONArray;
import com.android.ukelili.callback.ImgIndexUploadCallback;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.CabinetRelevantEvent;
import com.android.ukelili.putong.eventbus.RefreshList;
import com.android.ukelili.putong.eventbus.UcenterEvent;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.ucenter.cabinet.RelevantActivity;
import com.android.ukelili.putongdomain.module.RelevantEntity;
import com.android.ukelili.putongdomain.request.ucenter.ordertoy.OrderToyAddReq;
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

/**
 * 我的订单-添加手办
 */
public class PublishOrderToyActivity extends BaseActivity {

	@ViewInject(R.id.addImg)
	private ImageView addImg;
	@ViewInject(R.id.titleLeftBtn)
	private TextView cancel;
	@ViewInject(R.id.titleRightBtn)
	private TextView save;
	@ViewInject(R.id.chixian)
	private TextView chixianTv;
	@ViewInject(R.id.yvding)
	private TextView yvdingTv;
	@ViewInject(R.id.titleLayout)
	private RelativeLayout titleLayout;
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	@ViewInject(R.id.timeTv)
	private TextView timeTv;
	/**
	 * Date-picker dialog; it writes the chosen date into timeTv.
	 */
	private PutongDialog dialog;
	@ViewInject(R.id.searchComp)
	private TextView searchComp;
	@ViewInject(R.id.searchShop)
	private TextView searchShop;

	/**
	 * Rebuilt on every initDialog run, so its click handler always reads the current companyList.
	 */
	private PutongDialog companyDialog;

	private PutongDialog shopDialog;
	@ViewInject(R.id.compEt)
	private EditText compEt;
	@ViewInject(R.id.shopEt)
	private EditText shopEt;
	@ViewInject(R.id.priceEt)
	private EditText priceEt;
	/**
	 * Filled once from the asset; the company dialog maps a clicked position straight back into
	 * this list.
	 */
	private ArrayList<String> companyList = new ArrayList<String>();
	/**
	 * Both lists are replaced by the shop-list response; ShopDialog receives them when it is
	 * built, so the dialog must be rebuilt to show the new lists.
	 */
	private List<String> hisList = new ArrayList<String>();
	private List<String> commenList = new ArrayList<String>();

	/**
	 * Shared by both spinners, so a spinner position indexes this list for either currency field.
	 */
	private ArrayList<String> cashList = new ArrayList<String>();

	@ViewInject(R.id.priceSpinner)
	private Spinner priceSpinner;
	@ViewInject(R.id.replenEt)
	private EditText replenEt;
	@ViewInject(R.id.replenSpinner)
	private Spinner replenSpinner;
	@ViewInject(R.id.toyName)
	private EditText toyName;
	// 照片地址
	private String imgPath;
	@ViewInject(R.id.daili)
	private TextView dailiTv;
	@ViewInject(R.id.riban)
	private TextView ribanTv;
	@ViewInject(R.id.sanhuo)
	private TextView sanhuoTv;
	@ViewInject(R.id.haiwai)
	private TextView haiwaiTv;
	/**
	 * Holds the URLs returned by the upload; cleared at the start of each upload and sent as
	 * photoContent[i].
	 */
	private List<String> imgUrlList = new ArrayList<String>();
	private String toyVersion = null;
	private String buyMethod = null;
	/**
	 * Stays null until its spinner reports a selection; buildParams sends whatever value it holds
	 * at that moment.
	 */
	private String cashType = null;
	private String replenType = null;
	/**
	 * Receives the toyId of a linked toy from CabinetRelevantEvent; buildParams sends that toyId.
	 */
	private RelevantEntity relevant = new RelevantEntity();
	@ViewInject(R.id.relevantIcon)
	private TextView relevantIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_want_toy);
		// Must run before initView and initDialog, which touch the injected views.
		ViewUtils.inject(this);
		EventBus.getDefault().register(this);
		initView();
		// Runs before initData because the shop-list callback calls initDialog again, and because
		// it creates the progress dialog that saving needs.
		initDialog();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Unregistering before teardown stops CabinetRelevantEvent from reaching a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initDialog() {
		// 选择时间
		View layout1 = LayoutInflater.from(this).inflate(
				R.layout.dialog_timepick, null);
		dialog = new PutongDialog(this, layout1);
		dialog.setCanceledOnTouchOutside(true);
		DatePicker dataPicker = (DatePicker) layout1
				.findViewById(R.id.timePicker);
		// The picker opens at today, but timeTv changes only when the user changes the date, so an
		// untouched, empty timeTv fails the save check.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		dataPicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				// monthOfYear counts from 0 and nothing is zero-padded, so day 5 of month index 2
				// is shown as year-3-5.
				timeTv.setText(new StringBuilder().append(year).append("-")
						.append((monthOfYear + 1)).append("-").append(dayOfMonth));
			}
		});
		//选厂家
		companyDialog = new CompanyDialog(this, companyList,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The dialog closes first, then the clicked factory name is copied into
						// compEt.
						companyDialog.dismiss();
						String str = companyList.get(position);
						compEt.setText(str);
					}
				}).getDialog();
		companyDialog.setCanceledOnTouchOutside(true);
		shopDialog = new ShopDialog(this, hisList, commenList,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						shopDialog.dismiss();
						// The item comes from the clicked adapter's own data, because ShopDialog
						// shows two lists and the position counts within the list that was
						// clicked.
						shopEt.setText((CharSequence) ((ShopDialog.MyAdapter) parent.getAdapter())
								.getData().get(position));
					}
				}).getDialog();
		shopDialog.setCanceledOnTouchOutside(true);
		View layout2 = LayoutInflater.from(this).inflate(
				R.layout.dialog_publish_progress, null);
		// progressTv and progressDialog are created only here, and startImgManege depends on them.
		progressTv = (TextView) layout2.findViewById(R.id.progressTv);
		progressDialog = new PutongDialog(this, layout2);
		progressDialog.setCanceledOnTouchOutside(true);
	}

	// 店铺数据请求
	private void initData() {
		// Read synchronously from the asset before the network request starts.
		companyList.addAll(getToyCompany());
		// Needs a logged-in user, because the user id comes from the login response.
		UcenterService.shopList(PutongApplication.getLoginResp().getUserId(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("ucenterService", "shopList onSuccess:"
								+ responseInfo.result);
						String result = responseInfo.result;
						// The response is a JSON array: element 0 becomes hisList and element 1
						// becomes commenList, each parsed as a list of strings.
						JSONArray jsonArr = JSONArray
								.parseArray(result);
						hisList = JSONArray.parseArray(jsonArr
								.get(0).toString(), String.class);
						commenList = JSONArray.parseArray(jsonArr
								.get(1).toString(), String.class);
						// Rebuilds every dialog, not only the shop dialog, so the date, company
						// and progress dialogs are recreated as well.
						initDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the shop lists stay empty, but the shop dialog still opens.
						Log.i("ucenterService", "shopList onFailure:" + msg);
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 0x12 is the request code that toZoo uses for the gallery pick.
		case 0x12:
			Log.i("Huskar", "加载图片 = 2");
			if (requestCode == 0x12 && resultCode == Activity.RESULT_OK
					&& null != data) {
				String path = "";
				if (data.getData().toString().startsWith("content://")) {
					path = changeUriToFilePath(data.getData());
				} else if (data.getData().toString().startsWith("file://")) {
					path = data.getData()
							.toString()
							.substring(
									"file://".length(),
									data.getData().toString().length());
				} else {
					path = data.getData().toString();
				}
				Log.i("Huskar", "得到的地址：" + path);
				addImg2View(path);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void addImg2View(String path) {
		// The path is remembered because startImgManege uploads imgPath, not the image shown in
		// the view.
		imgPath = path;
		XUtilsImageLoader.getInstance(this).display(addImg,
				path);
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	private int getBitmapDegree(String path) {
		// The default of 0 is returned for normal or unlisted orientations and when the EXIF data
		// can't be read.
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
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
	 * 将图片按照某个角度进行旋转
	 * 
	 * @param bm
	 *            需要旋转的图片
	 * @param degree
	 *            旋转角度
	 * @return 旋转后的图片
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		// On OutOfMemoryError or a null result the original bitmap is returned. The original is
		// recycled only when a different bitmap came back, so callers must use the returned one
		// and not bm.
		Bitmap returnBm = null;

		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		if (returnBm == null) {
			returnBm = bm;
		}
		if (bm != returnBm) {
			bm.recycle();
		}
		return returnBm;
	}

	// 初始化
	@SuppressWarnings("unchecked")
	private void initView() {
		TitleBarUtil.addTitleMarginTop(titleLayout);
		save.setText("保存");
		titleTv.setText("添加预定");
		// Must fill cashList before the adapters are built on it.
		initCash();
		priceSpinner.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1,
				(List<String>) cashList));
		priceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				cashType = cashList.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// With nothing selected, the type falls back to the first currency in the list.
				cashType = cashList.get(0);
			}
		});
		replenSpinner.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1,
				(List<String>) cashList));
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

		addImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toZoo();
			}
		});
		// Selects the first tab by default, so toyVersion starts as "日版" and the version check in
		// save passes unless this changes.
		initToyCompTab(1);
	}

	private void sendAddOrderToy(RequestParams params,
			RequestCallBack<String> callBack) {
		UcenterService.addOrderToy(params, callBack);
	}

	private RequestParams buildParams() {
		// Every field is read when this is called, which is after the upload, so edits made during
		// the upload are included.
		OrderToyAddReq req = new OrderToyAddReq();
		req.setToyName(toyName.getText().toString().trim());
		req.setOrderDeposit(priceEt.getText().toString().trim());
		req.setMoneyType(cashType);
		req.setReplenishmentTime(timeTv.getText().toString().trim());
		req.setReplenishment(replenEt.getText().toString().trim());
		req.setToyFactory(compEt.getText().toString().trim());
		req.setOrderShop(shopEt.getText().toString().trim());
		req.setLocationVersion(toyVersion);
		req.setToyId(relevant.getToyId());
		RequestParams entity = DomainUtils.getParams(req);
		// The top-up currency is added as an extra body field because the request object built
		// here has no setter for it.
		entity.addBodyParameter("replenishmentMoenyType", replenType);
		// Image URLs go in as indexed keys photoContent[0], photoContent[1] and so on, in the
		// order the uploads succeeded.
		for (int i = 0; i < imgUrlList.size(); i++) {
			entity.addBodyParameter("photoContent[" + i + "]", imgUrlList.get(i));
		}
		return entity;
	}

	private void initCash() {
		cashList.add("人民币");
		cashList.add("日元");
		cashList.add("美元");
		cashList.add("港币");
		cashList.add("欧元");
	}

	/**
	 * Resets all three tabs to the unselected style and then highlights the one matching temp. Any
	 * value other than 1, 2 or 3 leaves them all unselected and toyVersion unchanged.
	 */
	private void initToyCompTab(int temp) {
		ribanTv.setTextColor(getResources()
				.getColorStateList(R.color.putongTheme));
		ribanTv.setBackgroundResource(R.drawable.shape_publish);
		dailiTv.setTextColor(getResources()
				.getColorStateList(R.color.putongTheme));
		dailiTv.setBackgroundResource(R.drawable.shape_publish);
		haiwaiTv.setTextColor(getResources()
				.getColorStateList(R.color.putongTheme));
		haiwaiTv.setBackgroundResource(R.drawable.shape_publish);
		switch (temp) {
		case 1:
			ribanTv.setTextColor(getResources().getColorStateList(
					R.color.white));
			ribanTv.setBackgroundResource(R.drawable.shape_publish_on);
			toyVersion = "日版";
			break;
		case 2:
			dailiTv.setTextColor(getResources().getColorStateList(
					R.color.white));
			dailiTv.setBackgroundResource(R.drawable.shape_publish_on);
			toyVersion = "代理版";
			break;
		case 3:
			haiwaiTv.setTextColor(getResources().getColorStateList(
					R.color.white));
			haiwaiTv.setBackgroundResource(R.drawable.shape_publish_on);
			toyVersion = "海外版";
			break;
		}
	}
	// 图片上传
	private PutongDialog progressDialog;
	private TextView progressTv;

	private void startImgManege() {
		// Only imgPath is uploaded, so totalNum is 1 and the counter starts at "0/1".
		String[] temp = { imgPath };
		progressDialog.show();
		final int totalNum = temp.length;
		progressTv.setText("0/" + totalNum);
		List<String> imgList = new ArrayList<String>();
		imgList.add(imgPath);
		// Save stays disabled until the order request fails, so repeated taps can't start parallel
		// submissions.
		save.setEnabled(false);
		imgUrlList.clear();
		new ImgUploadManager(this, imgList, new ImgIndexUploadCallback() {

			@Override
			public void onSuccess(int sucNum, String url, String filePath, int position) {
				Log.i("Huskar", "图片上传成功" + sucNum + " " + url);
				// URLs are collected for buildParams; the counter shows successes out of the
				// total.
				imgUrlList.add(url);
				progressTv.setText(sucNum + "/" + totalNum);
			}

			@Override
			public void onFails(int faiNum, String filePath, int position) {
				Log.i("Huskar", "图片上传失败" + faiNum + " " + filePath);
			}

			@Override
			public void onComplete(int sucNum, int faiNum) {
				Log.i("Huskar", "图片上传完成" + faiNum + sucNum);
				// The order is sent once the upload finishes, whatever the failure count, so it
				// carries only the URLs that succeeded, which may be none.
				sendAddOrderToy(buildParams(), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("ucenterService", responseInfo.result);
						Toast.makeText(PublishOrderToyActivity.this, "添加预定成功",
								Toast.LENGTH_SHORT).show();
						progressDialog.dismiss();
						// Sets the refresh flag and posts a UcenterEvent so the user-centre
						// screens can reload before this activity closes.
						RefreshList.ucenterFragment = true;
						EventBus.getDefault().post(
								new UcenterEvent(788, 10202));
						finish();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(PublishOrderToyActivity.this,
								"添加预定失败", Toast.LENGTH_SHORT).show();
						progressDialog.dismiss();
						// After a failure the progress dialog closes and save is re-enabled so the
						// user can retry.
						save.setEnabled(true);
					}
				});

			}
		});
	}

	/**
	 * EventBus calls this on the main thread. The linked toy's name, factory and image overwrite
	 * the form, and the image also replaces imgPath, so that image is what gets uploaded.
	 */
	public void onEventMainThread(CabinetRelevantEvent event) {
		relevant.setRelevantStr(event.getRelevantStr());
		relevant.setToyId(event.getToyId());
		imgPath = event.getImg();
		toyName.setText(event.getRelevantStr());
		compEt.setText(event.getFactory());
		addImg2View(event.getImg());
	}

	@OnClick(R.id.relevantIcon)
	public void relevantIconOnClick(View view) {
		// The linked toy comes back through CabinetRelevantEvent, not through onActivityResult.
		Intent intent = new Intent(this, RelevantActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.timeTv)
	public void timePick(View view) {
		dialog.show();
	}

	@OnClick(R.id.titleRightBtn)
	public void save(View view) {
		// Checks run in order and the first empty field shows a toast and stops the save. Deposit,
		// factory and image are not checked.
		if (TextUtils.isEmpty(toyName.getText().toString().trim())) {
			Toast.makeText(this, "请添加手办名称", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(toyVersion)) {
			Toast.makeText(this, "请添加手办版本", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(shopEt.getText().toString().trim())) {
			Toast.makeText(this, "请添加店铺", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(replenEt.getText().toString().trim())) {
			Toast.makeText(this, "请添加补款金额", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(timeTv.getText().toString().trim())) {
			Toast.makeText(this, "请添加补款时间", Toast.LENGTH_SHORT).show();
			return;
		}
		Log.i("Huskar", "开始上传");
		startImgManege();
		view.setEnabled(false);
	}

	@OnClick(R.id.titleLeftBtn)
	public void back(View view) {
		finish();
	}

	@OnClick(R.id.compEt)
	public void compOnClick(View view) {
		companyDialog.show();
	}

	@OnClick(R.id.shopEt)
	public void shopOnClick(View view) {
		shopDialog.show();
	}

	@OnClick(R.id.riban)
	public void ribanOnClick(View view) {
		initToyCompTab(1);
	}

	@OnClick(R.id.daili)
	public void dailiOnClick(View view) {
		initToyCompTab(2);
	}

	@OnClick(R.id.haiwai)
	public void haiwaiOnClick(View view) {
		initToyCompTab(3);
	}

	/**
	 * The asset text is split on "<string>", and each piece is cut at "</string>". A piece without
	 * a closing tag makes substring throw, and the catch skips it. For example,
	 * "<r><string>A</string><string>B</string></r>" yields A and B.
	 */
	private ArrayList<String> getToyCompany() {
		ArrayList<String> result = new ArrayList<String>();
		String re = getFromAssets("toy_company.xml");
		String[] arr = re.split("<string>");
		for (String s : arr) {
			try {
				s.indexOf("</string>");
				s = s.substring(0, s.indexOf("</string>"));
				Log.i("Huskar", s);
				result.add(s);
			} catch (Exception e) {
			}
		}
		return result;
	}

	private void toZoo() {
		// Opens the gallery picker; its result comes back to onActivityResult under 0x12.
		Intent i = new Intent(
				Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, 0x12);
	}
	// 读取asset下东西
	private String getFromAssets(String fileName) {
		String result = "";
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(
					getResources().getAssets().open(fileName));
			bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null) {
				// Lines are joined without newlines; on any read error the method returns null.
				result += line;
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	private String changeUriToFilePath(Uri uri) {
		String[] imgs = { MediaStore.Images.Media.DATA };
		// Reads the DATA column of the first row as the file path. If the query returns no cursor,
		// a NullPointerException is thrown.
		Cursor cursor = getContentResolver().query(uri, imgs, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			int index = cursor.getColumnIndex(imgs[0]);
			String imgPath = cursor.getString(index);
			cursor.close();
			return imgPath;
		}
		throw new NullPointerException("reader file field");
	}
}
