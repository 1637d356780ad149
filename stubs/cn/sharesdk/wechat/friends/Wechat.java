// Stand-in for ShareSDK's Wechat platform (share and third-party sign-in SDK, not served by any registry).
package cn.sharesdk.wechat.friends;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

/**
 * The Wechat platform; signs in the device's stand-in account (see Platform).
 */
public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat() {
		super(NAME);
	}

	/** Wechat's profile answers the user's id under openid. */
	@Override
	protected HashMap<String, Object> profile(PlatformDb db) {
		HashMap<String, Object> res = super.profile(db);
		res.put("openid", db.getUserId());
		return res;
	}
}
