// Stand-in for ShareSDK's QQ platform (share and third-party sign-in SDK, not served by any registry).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/**
 * The QQ platform; sign-in is not available here (see Platform).
 */
public class QQ extends Platform {

	public static final String NAME = "QQ";

	public QQ() {
		super(NAME);
	}
}
