/*
 * Adds pull-to-refresh and load-more to the multi-column list by overriding the base list's drag,
 * touch-release and scroll hooks. A drag at the very top grows the first header instead of
 * scrolling the content. Releasing the header past its content height switches it to refreshing
 * and calls onRefresh; it then stays open at that height until stopRefresh animates it shut.
 * Moving the content up while the footer is on screen, or clicking the footer content, calls
 * onLoadMore once, until stopLoadMore or setPullLoadEnable clears the loading flag.
 */
package com.android.ukelili.view.waterpullview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.ukelili.putong.R;

/**
 * Waterfall list with pull-to-refresh and load-more. Its first header (xlistview_header) grows as
 * the list is pulled down at the top; released past its full height it calls onRefresh and stays
 * open until stopRefresh(). Its last footer (xlistview_footer), shown while load-more is enabled,
 * calls onLoadMore when it is clicked or scrolled into view, until stopLoadMore().
 */
public class XListView extends MultiColumnListView {

	/** 下拉刷新 / 加载更多 的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * A finger move of d pixels changes the header height by d / 1.8, rounded, so an 18-pixel pull
	 * opens it by 10.
	 */
	private static final float OFFSET_RADIO = 1.8f; // 下拉的阻尼
	private static final int SCROLL_DURATION = 250;
	/**
	 * NORMAL means pulled less than the content height, READY means pulled past it so a release
	 * refreshes, and REFRESHING means waiting for stopRefresh.
	 */
	private static final int STATE_NORMAL = 0, STATE_READY = 1, STATE_REFRESHING = 2;

	private IXListViewListener mListener;

	private final View mHeaderView;
	private final ImageView mHeaderArrow;
	private final ProgressBar mHeaderProgress;
	private final TextView mHeaderHint;
	/**
	 * Read from the content's layout params; it is both the pull threshold and the height the
	 * header is held at while refreshing.
	 */
	private final int mHeaderContentHeight;
	private int mHeaderState = STATE_NORMAL;
	private boolean mEnablePullRefresh = true;
	private ValueAnimator mHeaderAnimator;

	private final View mFooterView, mFooterContent;
	private final ProgressBar mFooterProgress;
	private final TextView mFooterHint;
	private boolean mEnablePullLoad;
	/**
	 * Set from startLoadMore until stopLoadMore or setPullLoadEnable, so each load-more asks the
	 * listener only once.
	 */
	private boolean mPullLoading;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
		// Starts at zero height, so the header stays invisible until it is pulled.
		mHeaderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mHeaderContentHeight = mHeaderView.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		addHeaderView(mHeaderView);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// Stays hidden until setPullLoadEnable(true).
		mFooterContent.setVisibility(View.GONE);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/** Without pull-to-refresh the refresh header leaves the list. */
	public void setPullRefreshEnable(boolean enable) {
		if (enable == mEnablePullRefresh) {
			return;
		}
		mEnablePullRefresh = enable;
		if (enable) {
			// Re-inserted at index 0, so position 0 is again the refresh header, ahead of any
			// headers added later.
			mHeaderViews.add(0, mHeaderView);
		} else {
			mHeaderViews.remove(mHeaderView);
		}
		dataChanged();
	}

	/** Shows the footer ("查看更多") and allows load-more, or hides it. */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mPullLoading = false;
		setFooterLoading(false);
		// Only the footer's content is hidden; the footer view itself stays in the list.
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		requestLayout();
	}

	public void stopRefresh() {
		if (mHeaderState == STATE_REFRESHING) {
			setHeaderState(STATE_NORMAL);
			// With the state back to NORMAL, resetHeaderHeight animates the header to zero.
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterLoading(false);
		}
	}

	@Override
	protected void onDrag(int dy) {
		int visible = mHeaderView.getLayoutParams().height;
		// Pulling happens only at the very top, and only while the header is open or the finger
		// moves down (dy negative). While the header takes the drag, the content does not move;
		// otherwise the list scrolls.
		if (mEnablePullRefresh && mScrollOffset == 0 && (visible > 0 || dy < 0)) {
			setVisibleHeight(visible - Math.round(dy / OFFSET_RADIO));
			if (mHeaderState != STATE_REFRESHING) {
				// While refreshing, the state is left alone, so pulling further cannot arm a
				// second refresh.
				setHeaderState(mHeaderView.getLayoutParams().height > mHeaderContentHeight ? STATE_READY : STATE_NORMAL);
			}
		} else {
			super.onDrag(dy);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// The header is settled before the base class ends the touch, whether or not a fling
		// follows.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& mEnablePullRefresh && mHeaderView.getLayoutParams().height > 0) {
			if (mHeaderState == STATE_READY) {
				setHeaderState(STATE_REFRESHING);
				if (mListener != null) {
					mListener.onRefresh();
				}
			}
			// A refreshing header is held open at content height; otherwise it closes.
			resetHeaderHeight();
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected boolean trackMotionScroll(int dy) {
		boolean moved = super.trackMotionScroll(dy);
		// scrolling down to the footer loads more, once there are items
		if (dy > 0 && mAdapter != null && mAdapter.getCount() > 0 && mActiveViews.indexOfValue(mFooterView) >= 0) {
			startLoadMore();
		}
		return moved;
	}

	private void startLoadMore() {
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			setFooterLoading(true);
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	private void setFooterLoading(boolean loading) {
		mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		mFooterHint.setText(loading ? "正在加载..." : "查看更多");
	}

	private void setVisibleHeight(int height) {
		LayoutParams lp = mHeaderView.getLayoutParams();
		// Clamped at zero, because pushing the finger back up can ask for a negative height.
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
		requestLayout();
	}

	/** Closes the header, or opens it to its full height while refreshing. */
	private void resetHeaderHeight() {
		if (mHeaderAnimator != null) {
			// Cancelling the running animation keeps two animators from setting the height at
			// once.
			mHeaderAnimator.cancel();
		}
		int target = mHeaderState == STATE_REFRESHING ? mHeaderContentHeight : 0;
		// Animates from wherever the header is now, over 250 ms.
		mHeaderAnimator = ValueAnimator.ofInt(mHeaderView.getLayoutParams().height, target);
		mHeaderAnimator.setDuration(SCROLL_DURATION);
		mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setVisibleHeight((Integer) animation.getAnimatedValue());
			}
		});
		mHeaderAnimator.start();
	}

	private void setHeaderState(int state) {
		if (state == mHeaderState) {
			return;
		}
		mHeaderState = state;
		mHeaderArrow.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
		// The arrow turns over in READY and is hidden while refreshing.
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		mHeaderProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
		mHeaderHint.setText(state == STATE_NORMAL ? "下拉刷新" : state == STATE_READY ? "松开刷新数据" : "正在加载...");
	}
}
