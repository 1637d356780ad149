package com.android.ukelili.utils;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.android.ukelili.putong.PutongApplication;

import java.util.Locale;

/**
 * 截屏监听: watches the media store's images while the home screen is open and notices a new
 * screenshot, an image added in the last few seconds whose path or name contains "screenshot" in
 * any case. Each screenshot is reported once, to the log.
 */
public class ScreenshotContentObserver extends ContentObserver {

	/** How old, in seconds, the newest image may be and still count as just taken. */
	private static final long MAX_AGE_SECONDS = 10;

	private static final String[] PROJECTION = { MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED };

	private static ScreenshotContentObserver observer;

	/** The last screenshot reported; the media store notifies several times for one image. */
	private String lastPath;

	private ScreenshotContentObserver(Handler handler) {
		super(handler);
	}

	/**
	 * Starts watching the external images, through the application context. A second call while
	 * watching does nothing.
	 */
	public static void startObserve() {
		if (observer != null) {
			return;
		}
		observer = new ScreenshotContentObserver(new Handler(Looper.getMainLooper()));
		PutongApplication.context.getContentResolver().registerContentObserver(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
	}

	public static void stopObserve() {
		if (observer == null) {
			return;
		}
		PutongApplication.context.getContentResolver().unregisterContentObserver(observer);
		observer = null;
	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		Cursor cursor = null;
		try {
			cursor = PutongApplication.context.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor == null || !cursor.moveToFirst()) {
				return;
			}
			String path = cursor.getString(0);
			String name = cursor.getString(1);
			long dateAdded = cursor.getLong(2);
			if (isScreenshot(path, name, dateAdded, System.currentTimeMillis() / 1000)) {
				String shot = path != null ? path : name;
				if (!shot.equals(lastPath)) {
					lastPath = shot;
					Log.i("Huskar", "screenshot:" + shot);
				}
			}
		} catch (SecurityException e) {
			// 没有读取图片的权限
			Log.i("Huskar", "screenshot observe:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private static boolean isScreenshot(String path, String name, long dateAdded, long now) {
		String text = (path + "/" + name).toLowerCase(Locale.ROOT);
		return text.contains("screenshot") && Math.abs(now - dateAdded) <= MAX_AGE_SECONDS;
	}
}
