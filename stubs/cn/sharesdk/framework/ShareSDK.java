// Stand-in for ShareSDK's ShareSDK (share and third-party sign-in SDK, not served by any registry).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Hands out one Platform per name, and keeps the app's context, whose device id names the
 * platforms' stand-in accounts (see Platform).
 */
public class ShareSDK {

	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
	static Context context;

	public static void initSDK(Context context) {
		ShareSDK.context = context.getApplicationContext();
	}

	/** Returns the platform of that name (QQ.NAME, Wechat.NAME, SinaWeibo.NAME), or null. */
	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			if (QQ.NAME.equals(name)) {
				platform = new QQ();
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat();
			} else if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo();
			} else {
				return null;
			}
			platforms.put(name, platform);
		}
		return platform;
	}
}
