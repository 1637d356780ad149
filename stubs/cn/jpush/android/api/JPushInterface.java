// Stand-in for JPush's JPushInterface (push service SDK, not served by any registry): no push service here.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Plain stand-in for the push service: it registers nothing and receives nothing. An alias is never
 * set; the callback hears so on the main thread with a non-zero code.
 */
public class JPushInterface {

	/** The code that tells the callback that the push service is not available here. */
	private static final int NOT_AVAILABLE = -1;

	private static boolean debug;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void init(Context context) {
		if (debug) {
			Log.i("JPush", "init: push service is not available here");
		}
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(NOT_AVAILABLE, alias, null);
			}
		});
	}
}
