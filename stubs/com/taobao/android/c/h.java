// Stand-in for the hot-patch SDK's com.taobao.android.c.h (not served by any registry).
package com.taobao.android.c;

import android.content.Context;

/**
 * Start-up of the patch loader, which is not here: nothing to set up.
 */
public class h {

	public static void a(Context appContext) {
	}
}
