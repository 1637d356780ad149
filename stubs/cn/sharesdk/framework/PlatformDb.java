// Stand-in for ShareSDK's PlatformDb (share and third-party sign-in SDK, not served by any registry).
package cn.sharesdk.framework;

/**
 * The signed-in account of a platform: empty until Platform.showUser signs one in.
 */
public class PlatformDb {
	private String userId, token, userName, userIcon;

	void signIn(String userId, String token, String userName, String userIcon) {
		this.userId = userId;
		this.token = token;
		this.userName = userName;
		this.userIcon = userIcon;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void removeAccount() {
		signIn(null, null, null, null);
	}
}
