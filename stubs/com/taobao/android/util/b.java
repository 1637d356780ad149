// Stand-in for the hot-patch SDK's log com.taobao.android.util.b (not served by any registry).
package com.taobao.android.util;

import android.util.Log;

/**
 * The SDK's log: a message and key/value pairs. Info goes out only with debug on; warnings and
 * errors always; none below the set level.
 */
public class b {

	/** Log levels, lowest first. */
	public enum a { V, D, I, W, E }

	private static boolean debug;
	private static a minLevel = a.I;

	public static void a(boolean enableDebug) {
		debug = enableDebug;
	}

	public static void a(a level) {
		minLevel = level;
	}

	/** Info. */
	public static void a(String tag, String msg, Object... keyValues) {
		if (debug) {
			log(a.I, tag, msg, keyValues, null);
		}
	}

	/** Error with its exception. */
	public static void b(String tag, String msg, Throwable e) {
		log(a.E, tag, msg, new Object[0], e);
	}

	/** Warning. */
	public static void c(String tag, String msg, Object... keyValues) {
		log(a.W, tag, msg, keyValues, null);
	}

	/** Error. */
	public static void d(String tag, String msg, Object... keyValues) {
		log(a.E, tag, msg, keyValues, null);
	}

	private static void log(a level, String tag, String msg, Object[] keyValues, Throwable e) {
		if (level.compareTo(minLevel) < 0) {
			return;
		}
		StringBuilder sb = new StringBuilder(msg);
		for (int k = 0; k + 1 < keyValues.length; k += 2) {
			sb.append(", ").append(keyValues[k]).append('=').append(keyValues[k + 1]);
		}
		if (keyValues.length % 2 == 1) {
			sb.append(", ").append(keyValues[keyValues.length - 1]);
		}
		Log.println(level == a.E ? Log.ERROR : level == a.W ? Log.WARN : Log.INFO, tag,
				e == null ? sb.toString() : sb + "\n" + Log.getStackTraceString(e));
	}
}
