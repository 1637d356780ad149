// Stand-in for the Youzan web shop SDK's AbsStateEvent (not served by any registry).
package com.youzan.sdk.event;

import android.view.View;

/**
 * What the app does when the browser's page state (its title) changes.
 */
public abstract class AbsStateEvent {
	public abstract void call(View view);
}
