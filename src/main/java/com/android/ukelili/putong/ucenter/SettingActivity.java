/*
 * Shows the signed-in user's settings screen, where the user can change the portrait, open the
 * nickname, signature, about and feedback screens, or log out. A portrait change runs as a chain
 * of activity results. A gallery pick (request 2) or a camera capture (request 4) leads to a
 * system crop (request 5). The cropped bitmap is written to the cache directory and posted as a
 * multipart upload. On success the returned URL is displayed, saved to the profile through
 * UcenterService and copied into the application's login response. Logout clears the third-party
 * sessions and the stored account, then finishes with result LOGOUT.
 */
package com.android.ukelili.putong.ucenter;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.RefreshList;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putongdomain.request.ucenter.PortraitReq;
import com.android.ukelili.putongdomain.response.QiniuResp;
import com.android.ukelili.putongdomain.response.ucenter.LoginResp;
import com.android.ukelili.utils.SPUtils;
import com.android.ukelili.utils.TitleBarUtil;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.PutongDialog;
import com.android.ukelili.view.XCRoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class SettingActivity extends BaseActivity {

	@ViewInject(R.id.titleLayout)
	private RelativeLayout titleLayout;
	@ViewInject(R.id.titleTextView)
	private TextView titleTextView;
	@ViewInject(R.id.titleLeftBtn)
	private TextView back;

	@ViewInject(R.id.nickNameTv)
	private TextView nickNameTv;
	@ViewInject(R.id.nickNameLayout)
	private LinearLayout nickNameLayout;

	@ViewInject(R.id.aboutLayout)
	private LinearLayout aboutLayout;

	@ViewInject(R.id.versionTv)
	private TextView versionTv;
	@ViewInject(R.id.cacheTv)
	private TextView cacheTv;
	@ViewInject(R.id.cacheLayout)
	private LinearLayout cacheLayout;

	@ViewInject(R.id.feedbackLayout)
	private LinearLayout feedbackLayout;
	@ViewInject(R.id.portraitLayout)
	private LinearLayout portraitLayout;

	@ViewInject(R.id.signLayout)
	private LinearLayout signLayout;

	@ViewInject(R.id.portrait)
	private XCRoundImageView portrait;
	@ViewInject(R.id.signTv)
	private TextView signTv;
	/**
	 * Request codes for startActivityForResult. onActivityResult switches on the literal values 1
	 * to 5, so these numbers and its case labels must stay in step. Only 2, 4 and 5 are ever
	 * started from this class.
	 */
	public static final int PHOTO_GRAPH = 1;
	public static final int RESULT_LOAD_IMAGE = 2;
	public static final int IMAGE_CUT = 3;
	public static final int FLAG_CHOOSE_PHONE = 4;
	public static final int FLAG_CROP_PHONE = 5;

	@ViewInject(R.id.logoutBtn)
	private TextView logoutBtn;

	private String imgPath;
	/**
	 * Holds the file name (not a URL) of the pending camera capture. It is set before the camera
	 * launches and read in the request-4 result to rebuild the same path. Being static, it is
	 * shared by every instance of this activity.
	 */
	private static String photoImageUrl;
	/**
	 * Local path resolved from the latest gallery result; it starts empty and is overwritten on
	 * each pick.
	 */
	private String picturePath = "";

	/**
	 * Result code handed back to the caller on logout; its value -1 equals Activity.RESULT_OK.
	 */
	public static final int LOGOUT = -1;
	public static final int CHANGE_NICKNAME = 6;
	/**
	 * Login response captured once in initData; refresh reads the head photo and user name from
	 * this object each time it runs.
	 */
	private LoginResp resp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ViewUtils.inject(this);

		initView();
		initData();

		refresh();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the display values after returning from NickNameActivity or SignActivity. On
		// first launch this runs right after the refresh in onCreate.
		refresh();
	}

	private void initView() {
		TitleBarUtil.addTitleMarginTop(titleLayout);
		titleTextView.setText("设置");
		back.setVisibility(View.VISIBLE);
		back.setBackgroundResource(R.drawable.back_arrow);

		versionTv.setText("v " + PutongApplication.putongVersion);

	}

	private void initData() {

		resp = PutongApplication.getLoginResp();
	}

	public void refresh() {
		// A NullPointerException thrown while loading the portrait is caught and ignored, which
		// leaves the current image in place.
		try {
			XUtilsImageLoader.getInstance(this).displayRoundImage(portrait, resp.getHeadPhoto());
		} catch (NullPointerException e) {
		}

		nickNameTv.setText(resp.getUserName());
		// Reads the application-wide signature field, which SignActivity overwrites after a
		// successful save.
		signTv.setText(PutongApplication.sign);
		cacheTv.setText(checkCache());
	}

	/**
	 * Returns a fixed string; no cache size is measured.
	 */
	private String checkCache() {
		return "0M";
	}

	// onClick

	@OnClick(R.id.logoutBtn)
	public void logoutBtnOnClick(View v) {
		logout();
	}

	@OnClick(R.id.aboutLayout)
	public void aboutOnClick(View v) {
		startActivity(new Intent(this, AboutActivity.class));
	}

	@OnClick(R.id.feedbackLayout)
	public void feedBacKOnClick(View v) {
		startActivity(new Intent(this, FeedBackActivity.class));
	}

	@OnClick(R.id.portraitLayout)
	public void portraitOnClick(View v) {
		// Inflates the dialog with no parent. Each option starts its picker and then dismisses the
		// dialog.
		View dialogView = LayoutInflater.from(SettingActivity.this)
				.inflate(R.layout.dialog_portrait, null);
		final PutongDialog dialog = new PutongDialog(SettingActivity.this, dialogView);

		dialogView.findViewById(R.id.toZoo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toZoo();
				dialog.dismiss();
			}
		});
		dialogView.findViewById(R.id.toCamera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toCamera();
				dialog.dismiss();
			}
		});

		// Tapping outside the dialog closes it without starting either picker.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@OnClick(R.id.nickNameLayout)
	public void nickNameOnClick(View v) {
		startActivity(new Intent(this, NickNameActivity.class));
	}

	@OnClick(R.id.signLayout)
	public void signOnClick(View v) {
		startActivity(new Intent(this, SignActivity.class));
	}

	private void toZoo() {
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The literal 2 matches RESULT_LOAD_IMAGE and the case 2 branch in onActivityResult.
		startActivityForResult(i, 2);
	}

	private void toCamera() {
		// The camera is started only when external storage is mounted; otherwise the tap does
		// nothing.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				File filePath = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/xiaodou/images/");
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// The name is stored statically before launch because, with EXTRA_OUTPUT set, the
				// camera writes the photo to that file and returns no path. The request-4 handler
				// rebuilds the path from the stored name.
				String portraitName = generatePortraitName();
				setPhotoImageUrl(portraitName);
				File f = new File(filePath, portraitName);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, FLAG_CHOOSE_PHONE);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public static void setPhotoImageUrl(String photoImageUrl) {
		SettingActivity.photoImageUrl = photoImageUrl;
	}

	@SuppressLint("SimpleDateFormat")
	private String generatePortraitName() {
		// The name is "image_", a second-precision timestamp with underscores, a random UUID and
		// ".jpg". The UUID keeps names distinct even within the same second.
		SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		String portrailName = "image_" + df.format(new Date()) + UUID.randomUUID() + ".jpg";
		return portrailName;
	}

	// onClick
	@OnClick(R.id.titleLeftBtn)
	public void back(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			Log.i("Huskar", "照片图 = 1");

			if (resultCode == RESULT_OK && data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap bitmap = extras.getParcelable("data");
				}
			}

			break;
		case 2:
			// A cancelled pick can deliver null data. This return also skips the
			// super.onActivityResult call at the end.
			if (data == null)
				return;

			String dataStr = data.getData().toString();
			if (requestCode == 2 && resultCode == RESULT_OK && data != null) {// 从相册返回来的数据

				if (dataStr.startsWith("content://")) {
					picturePath = changeUriToFilePath(data.getData());
				} else if (dataStr.startsWith("file://")) {// 自定义相册选择来的图片
					picturePath = (data.getData().toString()).substring("file://".length(),
							data.getData().toString().length());
					imgPath = picturePath;
				} else {
					picturePath = dataStr;
				}

				// The crop has a 3:3 (square) aspect and a 150x150 output. With return-data true,
				// the cropped bitmap comes back in the "data" extra, and its result arrives under
				// request 5.
				Intent intent = new Intent();
				intent.setAction("com.android.camera.action.CROP");
				intent.setDataAndType(Uri.fromFile(new File(picturePath)), "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 3);
				intent.putExtra("aspectY", 3);
				intent.putExtra("outputX", 150);
				intent.putExtra("outputY", 150);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, FLAG_CROP_PHONE);

			}
			break;

		case 3:
			Log.i("Huskar", "图片剪切 = 3");

			if (resultCode == RESULT_OK && data != null) {
				Bitmap bitmap = data.getParcelableExtra("data");
				uploadImg2Service(picturePath);

			}
			break;

		case 4:
			Log.i("Huskar", "这是动用系统相机后调用的-----4");

			// Needs the name stored by toCamera. The directory is recreated if absent so the File
			// resolves to the same location the camera wrote to.
			if (resultCode == RESULT_OK && photoImageUrl != null) {
				File filePath = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/xiaodou/images/");
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				File f = new File(filePath, photoImageUrl);

				if (requestCode == FLAG_CHOOSE_PHONE) {
					String path = f.getAbsolutePath();
					Intent intent = new Intent();
					intent.setAction("com.android.camera.action.CROP");
					// Uses the same crop settings as the gallery branch, so both sources end in
					// the request-5 handler.
					intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 3);
					intent.putExtra("aspectY", 3);
					intent.putExtra("outputX", 150);
					intent.putExtra("outputY", 150);
					intent.putExtra("return-data", true);
					startActivityForResult(intent, FLAG_CROP_PHONE);
				}
			}

			break;
		case 5:
			Log.i("Huskar", "这是是剪裁返回的 = 5");

			if (resultCode == RESULT_OK && data != null) {
				Bitmap bitmap = data.getParcelableExtra("data");
				// The bitmap is written to a file because the upload posts a File. A missing
				// bitmap or a failed write skips the upload with no message.
				String croppedPath = bitmap != null ? saveCroppedBitmap(bitmap) : null;
				if (croppedPath != null) {
					uploadImg2Service(croppedPath);
				}

			}
			break;

		default:
			break;
		}
		// Reached for every request code except case 2 with null data, which returns earlier.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private String saveCroppedBitmap(Bitmap bitmap) {
		// Writes a JPEG at quality 100 into the app cache directory under a fresh generated name.
		// It returns the absolute path, or null on IOException. The stream is closed in finally,
		// and close errors are ignored.
		File f = new File(getCacheDir(), generatePortraitName());
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			return f.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private String changeUriToFilePath(Uri uri) {
		String picturePath;
		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		// Reads the DATA column of the first row. A null cursor becomes a NullPointerException
		// with a message, which propagates out of onActivityResult.
		Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
		if (cursor == null)
			throw new NullPointerException("reader file field");
		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		picturePath = cursor.getString(columnIndex);
		cursor.close();
		return picturePath;
	}

	/**
	 * 上传头像图片到服务器
	 * 
	 * @param filePath
	 */
	private void uploadImg2Service(String filePath) {
		// Posts a multipart form carrying the version, the user id and the image file. The
		// callbacks below receive the server reply.
		String postUrl = "http://app.example/web/homepage/upLoadPhoto";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("putongVersion", PutongApplication.putongVersion);
		params.addBodyParameter("userId", PutongApplication.getLoginResp().getUserId());
		Log.i("Huskar", "filePath:" + filePath);
		params.addBodyParameter("file", new File(filePath));

		http.send(HttpRequest.HttpMethod.POST, postUrl, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("Huskar", "上传头像  onSuccess:" + responseInfo.result);
				// Parses the reply with fastjson and reads result.file.url. Any missing level of
				// that chain throws a NullPointerException inside the callback.
				QiniuResp resp = JSON.parseObject(responseInfo.result, QiniuResp.class);
				String imgUrl = resp.getResult().getFile().getUrl();
				XUtilsImageLoader.getInstance(SettingActivity.this).displayRoundImage(portrait,
						imgUrl);
				// The profile save below is separate. The portrait and the shared login response
				// are updated even if that save later fails.
				portraitSave(imgUrl);

				// Updates the shared login response so other screens see the new photo. The flag
				// asks the user-center fragment to reload.
				PutongApplication.loginResp.setHeadPhoto(imgUrl);
				RefreshList.ucenterFragment = true;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("Huskar", "上传头像   onFailure:" + msg);
				Toast.makeText(SettingActivity.this, "修改头像失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Encodes the bitmap as PNG into a byte array; the quality value has no effect for the
	 * lossless PNG format.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 保存修改的用户头像
	 * 
	 * @param url
	 */
	private void portraitSave(String url) {
		// Sends the new head photo URL with the user id through DomainUtils.getParams. Both
		// outcomes are only logged, so a failed save gives the user no feedback.
		PortraitReq req = new PortraitReq();
		req.setHeadPhoto(url);
		req.setUserId(PutongApplication.getLoginResp().getUserId());

		UcenterService.portrait(DomainUtils.getParams(req), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService", "portrait onSuccess:" + responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("ucenterService", "portrait onFailure:" + msg);
			}
		});

	}

	private void logout() {

		// Third-party sessions are removed first. Then the stored account and the app's login
		// response are cleared, and the LOGOUT result is set before finish.
		removeSSO();

		SPUtils.clearnUserAccount();
		PutongApplication.setLoginResp(null);

		setResult(LOGOUT);
		finish();
	}

	private void removeSSO() {

		// The SDK is initialised before getPlatform. For each of the three platforms, the account
		// is removed and its local record is deleted from the platform's database.
		ShareSDK.initSDK(this);

		Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
		qqPlatform.removeAccount(true);
		qqPlatform.getDb().removeAccount();

		Platform weixinPlatform = ShareSDK.getPlatform(Wechat.NAME);
		weixinPlatform.removeAccount(true);
		weixinPlatform.getDb().removeAccount();

		Platform weiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
		weiboPlatform.removeAccount(true);
		weiboPlatform.getDb().removeAccount();
	}

}
