/*
 * Sets the pull, release and refreshing labels of a pull-to-refresh list or scroll view from three
 * shared static strings. Each public method asks the widget for the loading-layout proxy of one
 * end and hands that proxy to a private helper. The combined methods run the header step and then
 * the footer step. Because the strings are static, a setter call changes the labels applied by
 * every later reset, but not labels already shown.
 */
package com.android.ukelili.utils;

import android.content.Context;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class PullToRefreshUtil {

	/**
	 * Shared by every caller for the life of the process; the setters below are the only way to
	 * replace these defaults.
	 */
	private static String pullStr = "上拉可以刷新";
	private static String releaseStr = "松开立即刷新";
	private static String refreshingStr = "正在刷新...";

	public static void resetHeaderText(Context context, PullToRefreshListView listView) {
		// The flags (true, false) select only the start (header) layouts, so footer labels are
		// left untouched here.
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
		resetHeaderText(startLabels);
	}

	public static void resetHeaderText(Context context, PullToRefreshScrollView scrollView) {
		ILoadingLayout startLabels = scrollView.getLoadingLayoutProxy(true, false);
		resetHeaderText(startLabels);
	}

	private static void resetHeaderText(ILoadingLayout loadingLayout) {
		loadingLayout.setPullLabel(pullStr);
		loadingLayout.setReleaseLabel(releaseStr);
		loadingLayout.setRefreshingLabel(refreshingStr);
	}

	private static void resetFooterText(ILoadingLayout loadingLayout) {
	}

	public static String getPullStr() {
		return pullStr;
	}

	public static void setPullStr(String pullStr) {
		PullToRefreshUtil.pullStr = pullStr;
	}

	public static String getReleaseStr() {
		return releaseStr;
	}

	public static void setReleaseStr(String releaseStr) {
		PullToRefreshUtil.releaseStr = releaseStr;
	}

	public static String getRefreshingStr() {
		return refreshingStr;
	}

	public static void setRefreshingStr(String refreshingStr) {
		PullToRefreshUtil.refreshingStr = refreshingStr;
	}
	public static void resetFooterText(Context context, PullToRefreshListView listView) {
		// (false, true) selects only the end (footer) layouts, the mirror of the header call.
		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		resetFooterText(endLabels);
	}

	public static void resetFooterText(Context context, PullToRefreshScrollView listView) {
		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		resetFooterText(endLabels);
	}

	/**
	 * Header first, then footer; the two steps act on separate proxies, so their order does not
	 * change the result.
	 */
	public static void restHeaderAndFooterText(Context context, PullToRefreshListView listView) {
		
		resetHeaderText(context, listView);
		resetFooterText(context, listView);
	}
	public static void restHeaderAndFooterText(Context context, PullToRefreshScrollView listView) {

		resetHeaderText(context, listView);
		resetFooterText(context, listView);
	}
}
