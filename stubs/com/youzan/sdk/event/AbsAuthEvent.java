// Stand-in for the Youzan web shop SDK's AbsAuthEvent (not served by any registry).
package com.youzan.sdk.event;

import android.view.View;

/**
 * What the app does when a shop page asks for a signed-in user. Pages here never ask (there is no
 * shop service), so it is never called.
 */
public abstract class AbsAuthEvent {
	public abstract void call(View view, boolean needLogin);
}
