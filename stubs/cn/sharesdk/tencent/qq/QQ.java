// Stand-in for ShareSDK's QQ platform (share and third-party sign-in SDK, not served by any registry).
package cn.sharesdk.tencent.qq;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

/**
 * The QQ platform; signs in the device's stand-in account (see Platform).
 */
public class QQ extends Platform {

	public static final String NAME = "QQ";

	public QQ() {
		super(NAME);
	}

	/** QQ's profile answers the large icon under figureurl_qq_2. */
	@Override
	protected HashMap<String, Object> profile(PlatformDb db) {
		HashMap<String, Object> res = super.profile(db);
		res.put("figureurl_qq_2", db.getUserIcon());
		return res;
	}
}
