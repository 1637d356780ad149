// Stand-in for the hot-patch SDK's com.taobao.android.util.a (not served by any registry).
package com.taobao.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.taobao.android.SophixManager;
import com.taobao.android.aidl.IPatchStatusCallback;

import java.util.List;

/**
 * Helpers of the SDK: which process this is, the device id, and status reports.
 */
public class a {

	/** True in the app's main process (the one named after the package). */
	public static boolean a(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo p : processes) {
				if (p.pid == Process.myPid()) {
					return context.getPackageName().equals(p.processName);
				}
			}
		}
		return true;
	}

	/** The device's make and model. */
	public static String a() {
		return Build.MANUFACTURER + "_" + Build.MODEL;
	}

	/**
	 * Reports a status to the callback, with the patch type last saved (mode) and the patch version
	 * in hand. Extra values are added to the info text.
	 */
	public static void a(IPatchStatusCallback callback, int code, String info, Object... extra) {
		if (callback == null) {
			return;
		}
		StringBuilder sb = new StringBuilder(info);
		for (Object o : extra) {
			sb.append(o);
		}
		int mode = SophixManager.sApp == null ? 0 : SophixManager.sApp
				.getSharedPreferences(SophixManager.SP_SOPHIX, Context.MODE_PRIVATE).getInt("hpatch_type", 0);
		callback.onLoad(mode, code, sb.toString(), SophixManager.INSTANCE.mPatchVersion);
	}
}
