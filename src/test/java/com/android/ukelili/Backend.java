package com.android.ukelili;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.ucenter.launch.LaunchActivity;
import com.android.ukelili.putong.ucenter.launch.RegisterActivity;
import com.android.ukelili.utils.SPUtils;

import com.lidroid.xutils.HttpUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import server.PutongServer;

/** Test support: a fresh backend stand-in on a free port with putong.api pointing at it. */
public final class Backend {
	private static PutongServer server;

	private Backend() {
	}

	/**
	 * Screens an earlier test left open stay subscribed to the process's event bus, and its requests
	 * may still be under way: a new bus, and their answers dropped once they are in, keep them out of
	 * this test.
	 */
	public static synchronized PutongServer start() {
		try {
			Field bus = EventBus.class.getDeclaredField("defaultInstance");
			bus.setAccessible(true);
			bus.set(null, null);
			ThreadPoolExecutor requests = requests();
			for (int i = 0; i < 1000 && (requests.getActiveCount() > 0 || !requests.getQueue().isEmpty()); i++) {
				Thread.sleep(10);
			}
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new AssertionError(e);
		}
		((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
		if (server != null) {
			server.stop();
		}
		try {
			server = PutongServer.start(0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		connectionLost(false);
		return server;
	}

	/** Loses the connection, so that every request fails as it does without a network, or gets it back. */
	public static void connectionLost(boolean lost) {
		System.setProperty("putong.api", "http://127.0.0.1:" + (lost ? 1 : server.port())); // nothing answers on port 1
	}

	/** The xUtils stand-in's request threads. */
	private static ThreadPoolExecutor requests() throws ReflectiveOperationException {
		Field executor = HttpUtils.class.getDeclaredField("EXECUTOR");
		executor.setAccessible(true);
		return (ThreadPoolExecutor) executor.get(null);
	}

	/**
	 * Waits until every request under way has been answered and its answer has landed. A request
	 * just handed to a thread that is still starting counts neither as active nor as queued, so the
	 * requests must stay done over several turns of the main looper (which also lets answers that ask
	 * again do so).
	 */
	public static void settle() {
		try {
			ThreadPoolExecutor requests = requests();
			int[] quiet = { 0 };
			await(() -> (quiet[0] = requests.getActiveCount() == 0 && requests.getQueue().isEmpty() ? quiet[0] + 1 : 0) >= 5);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Idles the main looper, where the app's callbacks land, until done holds (10 s at most). */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The SMS code the server last sent to the phone, or null. */
	public static String smsCode(String phone) {
		synchronized (server.store) {
			JSONObject row = server.store.find("smsCodes", "phone", phone);
			return row == null ? null : row.getString("code");
		}
	}

	/** Starts the stand-in, lets the launcher fetch the start config as the app's start does, and signs in by phone. */
	public static PutongServer startSignedIn(String phone) {
		PutongServer started = start();
		Robolectric.buildActivity(LaunchActivity.class).setup();
		await(() -> SPUtils.readConfig() != null);
		signIn(phone);
		return started;
	}

	/** Signs in by phone the way a user does on RegisterActivity, and returns that screen. */
	public static RegisterActivity signIn(String phone) {
		SPUtils.clearnUserAccount();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.phoneNumView)).setText(phone);
		register.findViewById(R.id.getCheckCodeBtn).performClick();
		await(() -> smsCode(phone) != null);
		((EditText) register.findViewById(R.id.chickCodeView)).setText(smsCode(phone));
		register.findViewById(R.id.loginBtn).performClick();
		await(() -> SPUtils.readUserAccount() != null);
		return register;
	}
}
