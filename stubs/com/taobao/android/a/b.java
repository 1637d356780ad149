// Stand-in for the hot-patch SDK's patch store com.taobao.android.a.b (not served by any registry): no patch can be applied here.
package com.taobao.android.a;

import com.taobao.android.SophixManager;
import com.taobao.android.aidl.IPatchStatusCallback;

import java.io.File;
import java.io.IOException;

/**
 * Keeps the patch folders under the app's files folder. There is no patch engine here, so no patch
 * is ever stored or loaded.
 */
public class b {

	/** Status code of a patch that cannot be loaded here. */
	public static final int CANNOT_LOAD = 5;

	/** The patch store, download and native-library folders. */
	public File a_3;
	public File b_3;
	public File c_3;

	/** Makes the folders. */
	public void a() throws IOException {
		a_3 = new File(SophixManager.sApp.getFilesDir(), "hpatch");
		b_3 = new File(a_3, "download");
		c_3 = new File(a_3, "so");
		for (File dir : new File[] { a_3, b_3, c_3 }) {
			if (!dir.isDirectory() && !dir.mkdirs()) {
				throw new IOException("cannot make " + dir);
			}
		}
	}

	/** Adds a patch file: it cannot be loaded here, which the callback hears. */
	public void a(String path, int patchVersion, IPatchStatusCallback callback) {
		com.taobao.android.util.a.a(callback, CANNOT_LOAD, "patch loading is not available here.");
	}

	/** Loads the stored patches at start: none is ever stored here, so nothing is loaded. */
	public void a(boolean atStart, int patchVersion, IPatchStatusCallback callback) {
	}

	/** Deletes the files in the patch folders. */
	public void c() {
		for (File dir : new File[] { b_3, c_3, a_3 }) {
			File[] files = dir == null ? null : dir.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.isFile()) {
						f.delete();
					}
				}
			}
		}
	}
}
