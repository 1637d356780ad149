// Stand-in for ShareSDK's PlatformDb (share and third-party sign-in SDK, not served by any registry).
package cn.sharesdk.framework;

/**
 * The signed-in account of a platform. Nobody signs in here, so it holds no account.
 */
public class PlatformDb {

	public String getUserId() {
		return null;
	}

	public String getToken() {
		return null;
	}

	public String getUserName() {
		return null;
	}

	public String getUserIcon() {
		return null;
	}

	public void removeAccount() {
	}
}
