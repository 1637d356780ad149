// Stand-in for ShareSDK's Platform (share and third-party sign-in SDK, not served by any registry).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import com.ta.utdid2.device.UTDevice;

import java.util.HashMap;
import java.util.UUID;

/**
 * A third-party account platform. No platform service is reached: showUser signs in, on the main
 * thread, as if the user had agreed on the platform's screen, the stand-in account of this platform
 * on this device (its user id made from the platform's name and the UTDevice id).
 */
public abstract class Platform {

	/** The action of showUser: sign in and fetch the user's profile. */
	public static final int ACTION_USER_INFOR = 8;

	/** The stand-in account's icon: one of the backend's own pictures. */
	static final String ICON = "http://img.toyapp.example/files/seed/user_default.png";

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

	/** Signs in the device's stand-in account and reports it, with its profile, through onComplete. */
	public void showUser(String account) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String device = UTDevice.getUtdid(ShareSDK.context);
				db.signIn(name + "_" + device, UUID.randomUUID().toString().replace("-", ""),
						name + "玩家" + device.substring(0, 4), ICON);
				l.onComplete(Platform.this, ACTION_USER_INFOR, profile(db));
			}
		});
	}

	/** The profile fields that the platform answers and the app reads; none by default. */
	protected HashMap<String, Object> profile(PlatformDb db) {
		return new HashMap<String, Object>();
	}

	public void removeAccount(boolean removeCookie) {
	}
}
