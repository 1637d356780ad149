// Stand-in for JPush's TagAliasCallback (push service SDK, not served by any registry).
package cn.jpush.android.api;

import java.util.Set;

/**
 * Answer to an alias or tag setting: code 0 means set, any other code means not set.
 */
public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
