package com.android.ukelili.putong.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * 应用工具: checks on the apps installed beside this one.
 */
public class AppUtils {

	/**
	 * Whether an app market is installed that can open this app's page (market://details?id=...),
	 * the page that the home screen's rating dialog opens.
	 */
	public static boolean isAPPAvilible(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName()));
		boolean avilible = !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
		Log.i("Huskar", "market avilible:" + avilible);
		return avilible;
	}
}
