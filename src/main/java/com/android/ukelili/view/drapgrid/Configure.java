package com.android.ukelili.view.drapgrid;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen metrics kept for the screens that size views by hand. init is called when the app
 * starts; until then every value is 0.
 */
public class Configure {
	/** 屏幕宽度，像素 */
	public static int screenWidth = 0;
	/** 屏幕高度，像素 */
	public static int screenHeight = 0;
	/** 屏幕密度，dp 到像素的倍数 */
	public static float screenDensity = 0;
	/** 状态栏高度，像素 */
	public static int stateBarHeight = 0;

	public static void init(Activity context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		screenDensity = dm.density;
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			stateBarHeight = context.getResources().getDimensionPixelSize(id);
		}
	}
}
