package com.android.ukelili;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.ucenter.launch.RegisterActivity;
import com.android.ukelili.utils.SPUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import server.PutongServer;

/** Test support: a fresh backend stand-in on a free port with putong.api pointing at it. */
public final class Backend {
	private static PutongServer server;

	private Backend() {
	}

	public static synchronized PutongServer start() {
		if (server != null) {
			server.stop();
		}
		try {
			server = PutongServer.start(0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		System.setProperty("putong.api", "http://127.0.0.1:" + server.port());
		return server;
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

	/** Signs in by phone the way a user does on RegisterActivity, and returns that screen. */
	public static RegisterActivity signIn(String phone) {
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
