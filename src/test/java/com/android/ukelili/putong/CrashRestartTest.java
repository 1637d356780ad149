/*
 * Calls the app's default uncaught-exception handler by hand and checks three effects: a trace
 * file in the external cache's Error folder, a fresh start of LaunchActivity, and the process
 * being killed.
 */
package com.android.ukelili.putong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.android.ukelili.putong.ucenter.launch.LaunchActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class CrashRestartTest {

	/** The handler the app installs is called as the runtime would; the test thread does not crash. */
	@Test
	public void anUncaughtErrorIsWrittenToTheErrorFolderAndTheAppStartsAgain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// An unstarted thread is enough as the failing thread, and the handler runs on the test
		// thread itself.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), new IllegalStateException("crash-12"));

		File[] errors = new File(app.getExternalCacheDir(), "Error").listFiles();
		assertEquals(1, errors.length);
		// The file name is Error_ followed by the crash time's digits, each field followed by its
		// Chinese unit mark.
		assertTrue(errors[0].getName().matches("Error_\\d{4}年\\d\\d月\\d\\d日 \\d\\d时\\d\\d分\\d\\d秒\\.txt"));
		String trace = new String(Files.readAllBytes(errors[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(trace, trace.startsWith("java.lang.IllegalStateException: crash-12"));
		Intent again = shadowOf(app).getNextStartedActivity();
		assertEquals(LaunchActivity.class.getName(), again.getComponent().getClassName());
		// The restart comes from the application rather than an activity, which is why NEW_TASK
		// must be set.
		assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
