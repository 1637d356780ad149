// Stand-in for xUtils 2's BitmapUtils: loads an http(s) URL or a local file into a view, with memory and disk caches.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.AsyncDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.WeakHashMap;

/**
 * display() shows the loading image at once, loads on a background thread (memory cache, then
 * the disk cache under the given path, then the URL or file; http(s) honours putong.api like
 * HttpUtils), decodes with the configured Bitmap.Config scaled down to about the screen size, and
 * calls the callback on the main thread. A view given a newer uri meanwhile ignores the old load.
 */
public class BitmapUtils {
	/** The latest request of each view; read and written on the main thread only. */
	private static final WeakHashMap<View, Object> PENDING = new WeakHashMap<View, Object>();

	private final Context context;
	private final File diskCacheDir;
	private final BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();
	private final LruCache<String, Bitmap> memoryCache;

	public BitmapUtils(Context context) {
		this(context, new File(context.getCacheDir(), "xBitmapCache").getAbsolutePath());
	}

	public BitmapUtils(Context context, String diskCachePath) {
		this.context = context;
		this.diskCacheDir = new File(diskCachePath);
		memoryCache = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8,
				Integer.MAX_VALUE)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		defaultDisplayConfig.setLoadingDrawable(context.getDrawable(resId));
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		defaultDisplayConfig.setLoadFailedDrawable(context.getDrawable(resId));
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		defaultDisplayConfig.setBitmapConfig(config);
		return this;
	}

	/** Call on the main thread. */
	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		final BitmapDisplayConfig config = defaultDisplayConfig;
		final Object token = new Object();
		PENDING.put(container, token);
		Bitmap cached = uri == null ? null : memoryCache.get(uri);
		if (uri == null || uri.isEmpty() || cached != null) {
			PENDING.remove(container);
			callBack.onLoadStarted(container, uri, config);
			if (cached != null) {
				callBack.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
			} else {
				callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
			}
			return;
		}
		AsyncDrawable loading = new AsyncDrawable(config.getLoadingDrawable());
		if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(loading);
		} else {
			container.setBackground(loading);
		}
		callBack.onLoadStarted(container, uri, config);
		final Handler main = new Handler(Looper.getMainLooper());
		HttpUtils.EXECUTOR.execute(() -> {
			BitmapLoadFrom from = BitmapLoadFrom.URI;
			long size = 0;
			Bitmap bitmap = null;
			try {
				if (uri.matches("(?i)https?://.*")) {
					File file = new File(diskCacheDir, md5(uri));
					byte[] bytes;
					if (file.isFile()) {
						from = BitmapLoadFrom.DISK_CACHE;
						bytes = HttpUtils.readAll(new FileInputStream(file));
					} else {
						bytes = download(uri);
						saveToDisk(file, bytes);
					}
					size = bytes.length;
					bitmap = decode(bytes, null, config.getBitmapConfig());
				} else {
					String path = uri.startsWith("file://") ? Uri.parse(uri).getPath() : uri;
					size = new File(path).length();
					bitmap = decode(null, path, config.getBitmapConfig());
				}
			} catch (IOException e) {
				bitmap = null;
			}
			final Bitmap result = bitmap;
			final BitmapLoadFrom resultFrom = from;
			final long total = size;
			main.post(() -> {
				if (PENDING.get(container) != token) {
					return;
				}
				PENDING.remove(container);
				if (result == null) {
					callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
					return;
				}
				memoryCache.put(uri, result);
				callBack.onLoading(container, uri, config, total, total);
				callBack.onLoadCompleted(container, uri, result, config, resultFrom);
			});
		});
	}

	/** Drops the uri from the memory and disk caches, so the next display loads it again. */
	public void clearCache(String uri) {
		memoryCache.remove(uri);
		new File(diskCacheDir, md5(uri)).delete();
	}

	private static byte[] download(String uri) throws IOException {
		HttpURLConnection conn = HttpUtils.open(HttpUtils.apiUrl(uri), 15000);
		try {
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " for " + uri);
			}
			return HttpUtils.readAll(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	/** The disk cache only saves later loads; a file that cannot be written leaves this load as it is. */
	private void saveToDisk(File file, byte[] bytes) {
		File tmp = new File(diskCacheDir, file.getName() + ".tmp");
		diskCacheDir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(tmp)) {
			out.write(bytes);
		} catch (IOException e) {
			tmp.delete();
			return;
		}
		tmp.renameTo(file);
	}

	/** Decodes bytes, or else the file at path, halving the size while it stays above the screen's. */
	private Bitmap decode(byte[] bytes, String path, Bitmap.Config bitmapConfig) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		if (bytes != null) {
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		} else {
			BitmapFactory.decodeFile(path, options);
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int sample = 1;
		while (options.outWidth / (sample * 2) >= metrics.widthPixels
				&& options.outHeight / (sample * 2) >= metrics.heightPixels) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		options.inPreferredConfig = bitmapConfig;
		return bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options)
				: BitmapFactory.decodeFile(path, options);
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
