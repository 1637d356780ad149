// Stand-in for ShareSDK's PlatformActionListener (share and third-party sign-in SDK, not served by any registry).
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Hears how a platform action (such as Platform.ACTION_USER_INFOR) ended.
 */
public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable throwable);

	void onCancel(Platform platform, int action);
}
