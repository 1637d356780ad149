/*
 * Writes info and error messages to the Android log under one shared tag.
 */
package com.android.ukelili.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtils {
	private static final String TAG = "Huskar";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
