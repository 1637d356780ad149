/*
 * Robolectric tests for the settings screen, each run against the local backend and signed in with
 * one phone number. The portrait test registers DeviceMedia under the media store's authority so
 * that a gallery result resolves to a chosen file path. It then follows pick, crop and upload
 * through to the stored head photo, and a camera shot through to its crop. The other tests reach
 * settings from the home screen's user-centre tab and sign out, read the cache-size label after
 * writing known files, and click each row and the version label.
 */
package com.android.ukelili.putong.ucenter.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.android.ukelili.Backend;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.info.HomeActivity;
import com.android.ukelili.putong.ucenter.launch.RegisterActivity;
import com.android.ukelili.utils.SPUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.PutongServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/** The device's media store: the file path of a picked image; a scanned file keeps its file uri. */
	public static class DeviceMedia extends ContentProvider {
		/**
		 * Static, so it is shared by every DeviceMedia instance and outlives a test; it is null
		 * until a test sets it, and query then answers a null path.
		 */
		static String picked;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Uri, projection, selection and order are all ignored: every query gets one DATA
			// column with one row, so whatever the screen looks up reads back as picked.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { picked });
			return cursor;
		}

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			// Any method name gets the same answer: the path argument is turned into a file uri
			// under EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private PutongServer server;

	@Before
	public void signIn() {
		// Runs before each test, so every test starts with Backend.start's server and the account
		// 13800000121 signed in.
		server = Backend.start();
		Backend.signIn("13800000121");
	}

	/** Taps the portrait row and one of the dialog's two sources; returns the intent it starts. */
	private IntentForResult portraitFrom(SettingActivity setting, int source) {
		// The source views live in the dialog this click opens, so the row must be clicked first.
		setting.findViewById(R.id.portraitLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(source).performClick();
		// Takes the started intent off the shadow's queue, so a later peek or get sees only what
		// the screen starts afterwards.
		return shadowOf(setting).getNextStartedActivityForResult();
	}

	@Test
	public void portraitFromGalleryIsCroppedAndUploadedAndFromCameraTheShotIsCropped() throws Exception {
		Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
		// A gallery that answers OK without a picture leaves the screen up and starts no crop.
		shadowOf(setting).receiveResult(portraitFrom(setting, R.id.toZoo).intent, Activity.RESULT_OK, new Intent());
		assertNotEquals("com.android.camera.action.CROP", shadowOf(setting).peekNextStartedActivity().getAction());
		assertFalse(setting.isFinishing());

		IntentForResult pick = portraitFrom(setting, R.id.toZoo);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Only a path is needed: the test checks that the crop is pointed at it, and nothing
		// writes the file.
		DeviceMedia.picked = new File(setting.getExternalCacheDir(), "gallery.jpg").getPath();
		shadowOf(setting).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(setting).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop's data path equals picked, so the screen took the file from the provider's DATA
		// column and not from the content uri it was handed.
		assertEquals(DeviceMedia.picked, crop.intent.getData().getPath());
		Bitmap cropped = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		// The cropped picture comes back as a 40 by 40 bitmap under the "data" extra.
		shadowOf(setting).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// The upload runs off the main thread; the success toast marks its end.
		Backend.await(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast()));
		String url = server.store.find("users", "phone", "13800000121").getString("headPhoto");
		// The head photo is served by the local server at any port, under /files/ with a numeric
		// png name.
		assertTrue(url, url.matches("http://127.0.0.1:\\d+/files/\\d+\\.png"));
		// 7 is the length of "/files/", so for ".../files/123.png" the key checked in store.files
		// is "123.png".
		assertTrue(server.store.files.containsKey(url.substring(url.lastIndexOf("/files/") + 7)));
		assertEquals(url, PutongApplication.getLoginResp().getHeadPhoto());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		IntentForResult camera = portraitFrom(setting, R.id.toCamera);
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		// The file uri the screen chose for the shot.
		Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera answers with no data intent, so the crop can only be aimed at the uri the
		// screen remembered.
		shadowOf(setting).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(shot, shadowOf(setting).getNextStartedActivityForResult().intent.getData());
		// After a process restart the shot's name kept in memory is gone: no crop is started.
		camera = portraitFrom(setting, R.id.toCamera);
		// Clears the remembered shot name between the camera start and its result.
		SettingActivity.setPhotoImageUrl(null);
		shadowOf(setting).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertNotEquals("com.android.camera.action.CROP", shadowOf(setting).peekNextStartedActivity().getAction());
	}

	@Test
	public void signOutFromTheUserCentreGoesBackToRegisterWithTheAccountGone() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tabUcenterLayout).performClick();
		// Keeps clicking settingLayout on each poll until it exists and a for-result start is
		// queued, since the user-centre content may appear later.
		Backend.await(() -> home.findViewById(R.id.settingLayout) != null
				&& home.findViewById(R.id.settingLayout).performClick() && shadowOf(home).peekNextStartedActivityForResult() != null);
		IntentForResult toSetting = shadowOf(home).getNextStartedActivityForResult();
		// Built from the intent home started, so the result can be fed back to home with that
		// intent.
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, toSetting.intent).setup().get();
		assertEquals(server.store.find("users", "phone", "13800000121").getString("userName"),
				((TextView) setting.findViewById(R.id.nickNameTv)).getText().toString());

		// Checked right after the click without waiting: the account and loginResp are cleared
		// synchronously.
		setting.findViewById(R.id.logoutBtn).performClick();
		assertTrue(setting.isFinishing());
		assertNull(SPUtils.readUserAccount());
		assertNull(PutongApplication.loginResp);
		// Home receives settings' result code with no data and answers by starting
		// RegisterActivity and finishing.
		shadowOf(home).receiveResult(toSetting.intent, shadowOf(setting).getResultCode(), null);
		assertEquals(RegisterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void cacheRowGivesTheSizeOfThePicturesAndUploadsKept() throws Exception {
		File pictures = new File(RuntimeEnvironment.getApplication().getFilesDir(), "img");
		pictures.mkdirs();
		// 1024 KB in files/img plus 300 KB in basePathName make 1324 KB, which is 1.29 MB and is
		// shown as "1.3M".
		Files.write(new File(pictures, "a").toPath(), new byte[1024 * 1024]);
		Files.write(new File(PutongApplication.basePathName, "upload.jpg").toPath(), new byte[300 * 1024]);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
		assertEquals("1.3M", ((TextView) setting.findViewById(R.id.cacheTv)).getText().toString());
	}

	@Test
	public void rowsOpenTheirScreensAndTheVersionIsChecked() {
		// Set before the screen is built; the sign row passes it on as the "sign" extra.
		PutongApplication.sign = "收藏中";
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
		setting.findViewById(R.id.signLayout).performClick();
		Intent sign = shadowOf(setting).getNextStartedActivity();
		assertEquals(SignActivity.class.getName(), sign.getComponent().getClassName());
		assertEquals("收藏中", sign.getStringExtra("sign"));
		// rows and screens are parallel: row i must start screens[i].
		int[] rows = { R.id.nickNameLayout, R.id.invitationLayout, R.id.feedbackLayout, R.id.aboutLayout };
		Class<?>[] screens = { NickNameActivity.class, InvitationActivity.class, FeedBackActivity.class, AboutActivity.class };
		for (int i = 0; i < rows.length; i++) {
			setting.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		}

		setting.findViewById(R.id.versionTv).performClick();
		Backend.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// Requests may be reading the seed on server threads, so it is changed under the store's
		// lock.
		synchronized (server.store) {
			// With the seed at 9.0.0 the second check shows the update dialog instead of the
			// latest-version toast.
			server.store.seed.getJSONObject("userAndroidVersion").put("version", "9.0.0");
		}
		setting.findViewById(R.id.versionTv).performClick();
		Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.updateTv) != null);
	}
}
