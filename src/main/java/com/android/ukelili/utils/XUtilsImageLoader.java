/*
 * Wraps an xUtils BitmapUtils to load images from URLs into ImageViews, caching them under an img
 * folder in the app's files directory. Three lazily built shared instances differ only in the
 * placeholder shown while loading and on failure: a general one, one for home images and one for
 * header images. The display method a caller chooses picks the load callback. The plain path fades
 * the bitmap in, and the round path sets it at once and shows the failure drawable on error.
 */
package com.android.ukelili.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.ukelili.putong.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class XUtilsImageLoader {
	private Context mContext;
	private BitmapUtils bitmapUtils;
	/**
	 * Start layer of the fade; one shared instance serves every transition.
	 */
	private final static ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.graphics.Color.TRANSPARENT);

	private static XUtilsImageLoader imageLoader;
	private static XUtilsImageLoader headerImageLoader;
	private static XUtilsImageLoader homeImageLoader;
	private XUtilsImageLoader(Context context) {
		mContext = context;
		String path=context.getApplicationContext().getFilesDir().getAbsolutePath()+"/img";
		Log.i("Huskar", "缓存路径："+path);
		// 需要考虑文件存储失败问题
		bitmapUtils = new BitmapUtils(mContext, path);
		bitmapUtils.configDefaultLoadingImage(R.drawable.no_content);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.no_content);
		// RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888; both
		// constructors set the same cache path and format and differ only in the placeholders.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	private XUtilsImageLoader(Context context, int defaultResourceId,int failureResourceId) {
		mContext = context;
		String path=context.getApplicationContext().getFilesDir().getAbsolutePath()+"/img";
		Log.i("Huskar", "缓存路径："+path);
		// 需要考虑文件存储失败问题
		bitmapUtils = new BitmapUtils(mContext, path);
		bitmapUtils.configDefaultLoadingImage(defaultResourceId);
		bitmapUtils.configDefaultLoadFailedImage(failureResourceId);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}
	/**
	 * The unlocked test skips the lock once the instance exists, and the test inside the lock
	 * keeps a thread that waited from building a second instance. Only the application context is
	 * kept, not the caller's.
	 */
	public static XUtilsImageLoader getInstance(Context context) {
		if (imageLoader == null) {
			synchronized (XUtilsImageLoader.class) {
				if (imageLoader == null) {
					imageLoader = new XUtilsImageLoader(context.getApplicationContext());
				}
			}
		}
		return imageLoader;
	}
	public static XUtilsImageLoader getInstanceForHome(Context context) {
		if (homeImageLoader == null) {
			synchronized (XUtilsImageLoader.class) {
				if (homeImageLoader == null) {
					// One resource serves as both the loading and the failure placeholder.
					homeImageLoader = new XUtilsImageLoader(context.getApplicationContext(),R.drawable.plugin_camera_choose_back,R.drawable.plugin_camera_choose_back);
				}
			}
		}
		return homeImageLoader;
	}
	
	public static XUtilsImageLoader getInstanceForHeader(Context context) {
		if (headerImageLoader == null) {
			synchronized (XUtilsImageLoader.class) {
				if (headerImageLoader == null) {
					headerImageLoader = new XUtilsImageLoader(context.getApplicationContext(),R.drawable.launch_icon,R.drawable.launch_icon);
				}
			}
		}
		return headerImageLoader;
	}
	public BitmapUtils getBitmapUtils() {
		return bitmapUtils;
	}
	
	/**
	 * Cross-fades from transparent to the bitmap over 500 ms, showing the image through a
	 * TransitionDrawable instead of setImageBitmap.
	 */
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
        final TransitionDrawable transitionDrawable =new TransitionDrawable(new Drawable[]{
                TRANSPARENT_DRAWABLE,
                new BitmapDrawable(imageView.getResources(), bitmap)
        });
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }
	
	public void display(ImageView container, String url) {
		
		bitmapUtils.display(container, url, new CustomBitmapLoadCallBack());
	}
	
	/**
	 * Passes the caller's callback straight through, so no fade runs unless that callback adds
	 * one.
	 */
	public void display(ImageView container, String url,BitmapLoadCallBack<View> callback) {
		bitmapUtils.display(container, url, callback);
	}
	
	public void displayRoundImage(ImageView container, String url) {
		bitmapUtils.display(container, url, new CustomRoundBitmapLoadCallBack());
	}
	
	/**
	 * Same as the three-argument display: the caller's callback replaces the round one.
	 */
	public void displayRoundImage(ImageView container, String url,BitmapLoadCallBack<View> callback) {
		bitmapUtils.display(container, url, callback);
	}
	
	
	
	/**
	 * Returns this so that calls can be chained.
	 */
	public XUtilsImageLoader clearCache(String url) {
		bitmapUtils.clearCache(url);
		return this;
	}

	/**
	 * Only onLoadCompleted does work in this callback; the other two overrides have empty bodies.
	 */
	public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {

		@Override
		public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
		}

		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			fadeInDisplay(container, bitmap);
		}

		@Override
		public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
		}

	}

	
	/**
	 * Sets the bitmap as delivered, with no fade; on failure it shows the drawable that the
	 * library passes in.
	 */
	public class CustomRoundBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {

		@Override
		public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
			// Logs the current progress value on each call.
			Log.e("TAG", ""+current);
		}

		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			container.setImageBitmap(bitmap);
		}

		@Override
		public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
			container.setImageDrawable(drawable);
		}

	}

}
