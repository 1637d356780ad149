// Stand-in for the hot-patch SDK's com.taobao.android.util.j (not served by any registry).
package com.taobao.android.util;

import android.content.Context;

/**
 * Start-up of the SDK's status reporting, which has no server here: nothing to set up.
 */
public class j {

	private static final j INSTANCE = new j();

	public static j a() {
		return INSTANCE;
	}

	public void a(String appKey, String appSecret, Context context) {
	}
}
