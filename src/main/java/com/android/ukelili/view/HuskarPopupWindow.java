package com.android.ukelili.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow for the full-size drop-downs under the type bar. From Android 7.0 a MATCH_PARENT
 * window shown as a drop-down covers the whole screen, anchor included; here it is cut to the
 * space below the anchor, as older versions show it.
 */
public class HuskarPopupWindow extends PopupWindow {

	public HuskarPopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	@Override
	public void showAsDropDown(View anchor) {
		if (Build.VERSION.SDK_INT >= 24) {
			Rect visible = new Rect();
			int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
			if (anchor.getGlobalVisibleRect(visible) && visible.bottom < screenHeight) {
				setHeight(screenHeight - visible.bottom);
			}
		}
		super.showAsDropDown(anchor);
	}
}
