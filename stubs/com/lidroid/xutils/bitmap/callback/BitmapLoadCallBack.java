// Stand-in for xUtils 2's BitmapLoadCallBack: the stages of one BitmapUtils.display, on the main thread.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * Called on the main thread: onLoadStarted once the loading image is shown, onLoading when the
 * bytes are in, then onLoadCompleted with the bitmap or onLoadFailed with the failure image.
 */
public abstract class BitmapLoadCallBack<T extends View> {

	public void onLoadStarted(T container, String uri, BitmapDisplayConfig config) {
	}

	public void onLoading(T container, String uri, BitmapDisplayConfig config, long total, long current) {
	}

	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from);

	public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
