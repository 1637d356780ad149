package com.android.ukelili;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.ukelili.putong.ucenter.launch.LaunchActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's host: Robolectric plays the device. Starts the manifest's launcher activity with
 * putong.api pointing at the backend (-Dputong.api=http://127.0.0.1:8088 for a running
 * stubs/server; without it a stand-in server is started in this process), lets the app run, prints
 * each screen it reaches and saves a PNG of it under target/screens/. The user's touches are given
 * as -Dputong.input="step;step...", each step one of: tap:ID, type:ID=TEXT (TEXT $sms:PHONE is the
 * code the in-process server sent to PHONE), swipe (a leftward drag across the screen), wait:SECONDS.
 * A screen that finishes gives way to the one it covered, which resumes.
 * Run: mvn test -Dtest=AppHost [-Dputong.api=...] [-Dputong.input=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
	private Activity screen;
	private ActivityController<? extends Activity> controller;
	/** The screens under the current one, as the back stack keeps them. */
	private final Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
	private int shots;

	@Test
	public void run() throws IOException {
		if (System.getProperty("putong.api", "").isEmpty()) {
			Backend.start();
		}
		show(Robolectric.buildActivity(LaunchActivity.class).setup());
		settle(3);
		for (String step : System.getProperty("putong.input", "").split(";")) {
			if (!step.isEmpty()) {
				System.out.println("input: " + step);
				act(step.trim());
				settle(3);
			}
		}
		settle(3);
	}

	private void act(String step) throws IOException {
		String arg = step.substring(step.indexOf(':') + 1);
		if (step.startsWith("tap:")) {
			view(arg).performClick();
		} else if (step.startsWith("type:")) {
			String text = arg.substring(arg.indexOf('=') + 1);
			((TextView) view(arg.substring(0, arg.indexOf('=')))).setText(
					text.startsWith("$sms:") ? Backend.smsCode(text.substring(5)) : text);
		} else if (step.equals("swipe")) {
			View root = screen.getWindow().getDecorView();
			long down = SystemClock.uptimeMillis();
			float y = root.getHeight() / 2f;
			root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, root.getWidth() * 0.9f, y, 0));
			for (int i = 1; i <= 8; i++) {
				root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
						root.getWidth() * (0.9f - i * 0.1f), y, 0));
			}
			root.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, root.getWidth() * 0.1f, y, 0));
		} else if (step.startsWith("wait:")) {
			settle(Integer.parseInt(arg));
		}
	}

	private View view(String idName) {
		int id = screen.getResources().getIdentifier(idName, "id", screen.getPackageName());
		return screen.findViewById(id);
	}

	/** Lets the app run for the given seconds, following it to each screen it starts. */
	private void settle(int seconds) throws IOException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next == null && screen.isFinishing() && !below.isEmpty()) { // back to the screen it covered
				controller.pause().stop().destroy();
				show(below.pop().restart().resume());
			} else if (next != null) {
				if (!screen.isFinishing()) {
					below.push(controller.pause().stop());
				}
				try {
					show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
							.setup());
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
		save();
	}

	private void show(ActivityController<? extends Activity> shown) throws IOException {
		controller = shown;
		screen = shown.get();
		System.out.println("screen: " + screen.getClass().getName());
		shadowOf(Looper.getMainLooper()).idle();
		save();
	}

	private void save() throws IOException {
		View root = screen.getWindow().getDecorView();
		if (root.getWidth() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap)); // pictures fade in from their first draw
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", ++shots, screen.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}
