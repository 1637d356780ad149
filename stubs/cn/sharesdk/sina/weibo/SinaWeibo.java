// Stand-in for ShareSDK's SinaWeibo platform (share and third-party sign-in SDK, not served by any registry).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/**
 * The SinaWeibo platform; signs in the device's stand-in account (see Platform).
 */
public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public SinaWeibo() {
		super(NAME);
	}
}
