// Stand-in for ShareSDK's Platform (share and third-party sign-in SDK, not served by any registry).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * A third-party account platform. Sign-in is not available here: every request is answered, on the
 * main thread, through the listener's onError, and no account is ever stored.
 */
public abstract class Platform {

	/** The action of showUser: sign in and fetch the user's profile. */
	public static final int ACTION_USER_INFOR = 8;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disabled) {
	}

	/** Signs in and fetches the user; here it reports through onError that the service is not available. */
	public void showUser(String account) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onError(Platform.this, ACTION_USER_INFOR,
						new UnsupportedOperationException(name + " sign-in is not available here"));
			}
		});
	}

	public void removeAccount(boolean removeCookie) {
	}
}
