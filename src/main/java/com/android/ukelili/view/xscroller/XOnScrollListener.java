/*
 * Callback that receives a scroll change as new and old left and top offsets.
 */
package com.android.ukelili.view.xscroller;

public interface XOnScrollListener {

    public void onScroll(int l, int t, int oldl, int oldt);
}
