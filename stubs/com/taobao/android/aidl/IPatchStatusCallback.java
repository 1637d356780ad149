// Stand-in for the hot-patch SDK's IPatchStatusCallback (not served by any registry).
package com.taobao.android.aidl;

/**
 * Receives a patch status (see PatchLoadStatusListener for the arguments).
 */
public interface IPatchStatusCallback {
	void onLoad(int mode, int code, String info, int handlePatchVersion);
}
