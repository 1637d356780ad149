// Stand-in for the hot-patch SDK's com.taobao.android.util.g (not served by any registry).
package com.taobao.android.util;

/**
 * The patch state of this process and the known patch types. No patch is ever loaded here, so the
 * state setters have nothing to keep.
 */
public class g {

	/** Sets how many patches this process has loaded. */
	public static void a(int count) {
	}

	/** Sets whether this process has loaded a patch. */
	public static void a(boolean loaded) {
	}

	/** True for a known patch type: 0 server query, 1 QR code, 2 local file. */
	public static boolean b(int type) {
		return type >= 0 && type <= 2;
	}
}
