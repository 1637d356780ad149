/*
 * Offers one static entry point that takes a RelativeLayout.
 */
package com.android.ukelili.utils;

import android.widget.RelativeLayout;

public class TitleBarUtil {
	public static void addTitleMarginTop(RelativeLayout relativeLayout) {
	}
}
