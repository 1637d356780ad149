// Stand-in for Android-PullToRefresh's R: the ids this package names, with the values of com.android.ukelili.putong.R.
package com.handmark.pulltorefresh.library;

/** Must agree with the app's R table, whose ids the build pins. */
public final class R {
	private R() {
	}

	public static final class id {
		public static final int gridview = 0x7f090000;
		public static final int scrollview = 0x7f090002;

		private id() {
		}
	}
}
