/*
 * ListView that asks its callback for more data when scrolling stops away from the top, and shows
 * a loading footer only when the items overflow the screen. Its touch handler assumes the hosting
 * context is a SearchPageActivity and shares vertical drags with it. Upward drags go to the
 * activity while its card top margin is above minus the card height; downward drags at the top go
 * to the activity and keep the list at position 0. Each ACTION_DOWN is also posted on the default
 * EventBus.
 */
package com.android.ukelili.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.ukelili.putong.R;
import com.android.ukelili.putong.tag.SearchPageActivity;

import de.greenrobot.event.EventBus;

public class LoadMoreListView extends ListView  implements AbsListView.OnScrollListener{
	/**
	 * Set by onScroll and read by onScrollStateChanged, so no load is requested while the first
	 * item is at the top.
	 */
	private int firstVisibleItem;

	private MyPullUpListViewCallBack myPullUpListViewCallBack;
	private View footerView = null;
	private boolean canLoadMore = true;
    private Context context;

    public LoadMoreListView(Context context) {
        super(context);
        this.context = context;
        initListView();
    }
	
	public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initListView();
    }
	
	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
            this.context = context;
            initListView();
	}
	
	
	public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    private void initListView() {
        setOnScrollListener(this);
        this.setFooterDividersEnabled(false);
    }
    
    /**
     * The footer is inflated once, and later calls reuse the same view.
     */
    public void initBottomView() {
    	if( footerView == null ){ 
	        footerView = LayoutInflater.from( context ).inflate(R.layout.layout_loadbar, null);
    	}
        addFooterView(footerView);
    }
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stopping with item 12 first requests a load; stopping at item 0 does not. A callback
		// must be set before such a stop can happen while canLoadMore is true.
		if (canLoadMore && scrollState == OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem != 0) {
			myPullUpListViewCallBack.scrollBottomState();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
        if( footerView != null ){ 
    		 // When every item fits, for example 5 visible of 5 total, the footer is hidden; once
    		 // items overflow it is shown.
    		 if( visibleItemCount == totalItemCount ){
                 footerView.setVisibility( View.GONE );
    		 }else{
    			 footerView.setVisibility( View.VISIBLE );
    		 }
        }
	}
	
	public void setMyPullUpListViewCallBack(MyPullUpListViewCallBack myPullUpListViewCallBack) {
		this.myPullUpListViewCallBack = myPullUpListViewCallBack;
	}
	
	public interface MyPullUpListViewCallBack {
		public void scrollBottomState();
	}
	
	private float lastY = -1;
	boolean hasMove = false;
	@Override
	public boolean onTouchEvent( MotionEvent ev ) {
		// This list must live in a SearchPageActivity; any other context makes the cast throw
		// ClassCastException.
		SearchPageActivity activity = (SearchPageActivity) getContext();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			hasMove = false;
			EventBus.getDefault().post( ev );
			break;

		case MotionEvent.ACTION_MOVE:
			// delta is measured from the DOWN position, not from the previous MOVE, because lastY
			// is only set on DOWN.
			final float delta = ev.getRawY() - lastY;
			
			
			// A drag of more than 5 pixels either way marks the gesture as a move for the UP
			// check.
			if( delta > 5 || delta < -5 ){
				hasMove = true;
			}
			
			// Upward drags feed the activity until its card top margin reaches minus the card
			// height; with a card height of 300 they stop at margin -300. The list still gets the
			// event through super in both cases.
			if( delta < 0 ){
				if( activity.getCardTopMargin() > -activity.getCardHeight() ){
					activity.onTouchEvent( ev );
				}else{
					Log.i( "Huskar", "----------->getTop = " + getTop() + " 滑动事件不再分发给activity");
				}
			}
			
			// Downward drags at the top are consumed here: the activity moves its card, and the
			// list stays at position 0 without scrolling itself.
			if ( delta > 0 && getFirstVisiblePosition() == 0) {
				activity.onTouchEvent( ev );
				smoothScrollToPosition(0);
				return true;
			}
			
			break;

		case MotionEvent.ACTION_UP:
			lastY = -1;
			// Consuming UP after a drag at the top keeps it from becoming an item click. hasMove
			// is also cleared on each DOWN.
			if( hasMove && getFirstVisiblePosition() == 0 ){
				hasMove = false;
				return true;
			}
			break;

		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
