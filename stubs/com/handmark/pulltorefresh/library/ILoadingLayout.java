// Stand-in for Android-PullToRefresh's ILoadingLayout: the labels of a pull-to-refresh header or footer.
package com.handmark.pulltorefresh.library;

/**
 * The texts shown while pulling, once the pull is far enough to refresh, and while refreshing.
 */
public interface ILoadingLayout {
	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
}
