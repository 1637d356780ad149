// Stand-in for the hot-patch SDK's PatchLoadStatusStub (not served by any registry).
package com.taobao.android.aidl;

import com.taobao.android.listener.PatchLoadStatusListener;

/**
 * Hands each patch status on to the app's listener.
 */
public class PatchLoadStatusStub implements IPatchStatusCallback {

	private final PatchLoadStatusListener listener;

	public PatchLoadStatusStub(PatchLoadStatusListener listener) {
		this.listener = listener;
	}

	@Override
	public void onLoad(int mode, int code, String info, int handlePatchVersion) {
		if (listener != null) {
			listener.onload(mode, code, info, handlePatchVersion);
		}
	}
}
