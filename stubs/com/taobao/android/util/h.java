// Stand-in for the hot-patch SDK's com.taobao.android.util.h (not served by any registry).
package com.taobao.android.util;

/**
 * Tells whether this device may query patches. Any device may: a query then finds no patch.
 */
public class h {

	public static boolean a() {
		return true;
	}
}
