// Stand-in for the hot-patch SDK's query parameters com.taobao.android.b.b (not served by any registry).
package com.taobao.android.b;

/**
 * A patch query: a the id secret, b the device's utdid, c the app version, d the patch version in
 * hand, e the device id.
 */
public class b {
	public String a;
	public String b;
	public String c;
	public int d;
	public String e;
}
