// Stand-in for the hot-patch SDK's patch requester com.taobao.android.a.a (not served by any registry): there is no patch server here.
package com.taobao.android.a;

import com.taobao.android.aidl.IPatchStatusCallback;

/**
 * Asks the patch server for a new patch. There is none here, so every query reports
 * {@link #NO_PATCH}, and load reports go no further than the log.
 */
public class a {

	/** Status code of a query that found no new patch. */
	public static final int NO_PATCH = 6;

	/** Takes the AES key of the patch files; with no patch files it is not needed. */
	public void a(String aesKey) {
	}

	/** Takes the RSA secret from the manifest; with no patch server it is not needed. */
	public void b(String rsaSecret) {
	}

	/** Takes the app secret from the manifest; with no patch server it is not needed. */
	public void c(String appSecret) {
	}

	/** Reports how loading a patch version ended; with no server it is only logged. */
	public void a(String patchVersion, int resultCode) {
		com.taobao.android.util.b.c("PatchRequester", "report not sent, no patch server here",
				"patchVersion", patchVersion, "code", resultCode);
	}

	/** Queries the server for a patch newer than params.d: none is found. */
	public void a(com.taobao.android.b.b params, IPatchStatusCallback callback) {
		com.taobao.android.util.a.a(callback, NO_PATCH, "no new patch.");
	}

	/** Queries the patch that a QR code names: none is found. */
	public void a(String url, IPatchStatusCallback callback) {
		com.taobao.android.util.a.a(callback, NO_PATCH, "no new patch.");
	}
}
