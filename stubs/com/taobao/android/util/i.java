// Stand-in for the hot-patch SDK's com.taobao.android.util.i (not served by any registry).
package com.taobao.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the SDK's tasks one after another on a background thread, in the order given.
 */
public class i {

	private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "hotfix-worker");
			t.setDaemon(true);
			return t;
		}
	});

	public static void a(Runnable task) {
		worker.execute(task);
	}
}
