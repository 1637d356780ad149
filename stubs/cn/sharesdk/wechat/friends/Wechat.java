// Stand-in for ShareSDK's Wechat platform (share and third-party sign-in SDK, not served by any registry).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * The Wechat platform; sign-in is not available here (see Platform).
 */
public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat() {
		super(NAME);
	}
}
