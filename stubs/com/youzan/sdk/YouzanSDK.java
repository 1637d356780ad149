// Stand-in for the Youzan web shop SDK's YouzanSDK (not served by any registry): the shop signs nobody in.
package com.youzan.sdk;

import android.content.Context;

/**
 * Plain stand-in for the web shop SDK: there is no shop service here, so there is nothing to set
 * up, no session to sync and none to end.
 */
public class YouzanSDK {

	public static void init(Context context, String clientId) {
	}

	public static void sync(Context context, YouzanToken token) {
	}

	public static void userLogout(Context context) {
	}
}
