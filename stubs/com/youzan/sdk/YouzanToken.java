// Stand-in for the Youzan web shop SDK's YouzanToken (not served by any registry).
package com.youzan.sdk;

import org.json.JSONObject;

/**
 * The shop session that the app's own server hands out. The shop here signs nobody in, so its
 * content is not used.
 */
public class YouzanToken {

	public YouzanToken(JSONObject json) {
	}
}
