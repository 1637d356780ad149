// Stand-in for the hot-patch SDK's PatchLoadStatusListener (not served by any registry).
package com.taobao.android.listener;

/**
 * Hears the status of patch queries and loads: mode is the patch type (0 query, 1 QR code, 2 local
 * file), code the status, info its text, handlePatchVersion the patch version in hand.
 */
public interface PatchLoadStatusListener {
	void onload(int mode, int code, String info, int handlePatchVersion);
}
