package com.android.ukelili;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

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
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
