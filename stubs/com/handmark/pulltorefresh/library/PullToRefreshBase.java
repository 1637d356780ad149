// Stand-in for Android-PullToRefresh's PullToRefreshBase: a LinearLayout that wraps a scrolling view and refreshes on a pull at its ends.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a header loading layout, the refreshable view and a footer loading layout in a row.
 * A drag that starts where the view is at its start (or end), in a direction the Mode allows,
 * opens the header (or footer) by half the finger's way; let go past LOADING_SIZE_DP it stays
 * open, shows "refreshing" and calls the listener, until onRefreshComplete closes it.
 * setRefreshing() does the same without a drag. Children given in XML go into the refreshable
 * view. Attributes: ptrMode, ptrAnimationStyle, ptrDrawable (ptrDrawableStart/End),
 * ptrHeaderBackground, ptrHeaderTextColor, ptrRefreshableViewBackground,
 * ptrScrollingWhileRefreshingEnabled.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private static final float FRICTION = 2.0f;
	private static final int LOADING_SIZE_DP = 60;

	/** Where a pull may start; the values are those of the ptrMode attribute. */
	public enum Mode {
		DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3), MANUAL_REFRESH_ONLY(0x4);

		private final int intValue;

		Mode(int intValue) {
			this.intValue = intValue;
		}

		static Mode mapIntToValue(int value) {
			for (Mode mode : values()) {
				if (mode.intValue == value) {
					return mode;
				}
			}
			return PULL_FROM_START;
		}

		boolean permitsPullToRefresh() {
			return this != DISABLED && this != MANUAL_REFRESH_ONLY;
		}

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	/** How the loading icon moves; the values are those of the ptrAnimationStyle attribute. */
	public enum AnimationStyle {
		ROTATE, FLIP;

		static AnimationStyle mapIntToValue(int value) {
			return value == 0x1 ? FLIP : ROTATE;
		}
	}

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** onPullDownToRefresh for a refresh at the start (header), onPullUpToRefresh at the end (footer). */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private Mode mMode = Mode.PULL_FROM_START;
	private boolean mRefreshingFromEnd;
	private AnimationStyle mLoadingAnimationStyle = AnimationStyle.ROTATE;
	private State mState = State.RESET;
	private boolean mScrollingWhileRefreshingEnabled;
	private boolean mIsBeingDragged;
	private float mInitialMotion;
	private float mLastMotion;
	private float mInitialOther;
	private int mTouchSlop;
	private int mLoadingSize;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		super(context);
		mMode = mode;
		init(context, null);
	}

	public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
		super(context);
		mMode = mode;
		mLoadingAnimationStyle = animStyle;
		init(context, null);
	}

	public abstract Orientation getPullToRefreshScrollDirection();

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its very start, so a pull from the start may begin. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its very end, so a pull from the end may begin. */
	protected abstract boolean isReadyForPullEnd();

	private void init(Context context, AttributeSet attrs) {
		boolean vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
		setOrientation(vertical ? VERTICAL : HORIZONTAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLoadingSize = (int) (LOADING_SIZE_DP * getResources().getDisplayMetrics().density);
		Drawable drawableStart = null;
		Drawable drawableEnd = null;
		Drawable headerBackground = null;
		Drawable footerBackground = null;
		Drawable refreshableBackground = null;
		ColorStateList textColor = null;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, com.android.ukelili.putong.R.styleable.PullToRefresh);
			if (a.hasValue(com.android.ukelili.putong.R.styleable.PullToRefresh_ptrMode)) {
				mMode = Mode.mapIntToValue(a.getInteger(com.android.ukelili.putong.R.styleable.PullToRefresh_ptrMode, 0));
			}
			if (a.hasValue(com.android.ukelili.putong.R.styleable.PullToRefresh_ptrAnimationStyle)) {
				mLoadingAnimationStyle = AnimationStyle.mapIntToValue(
						a.getInteger(com.android.ukelili.putong.R.styleable.PullToRefresh_ptrAnimationStyle, 0));
			}
			// Each getDrawable call gives a new drawable, so the header and the footer get their own.
			int start = a.hasValue(com.android.ukelili.putong.R.styleable.PullToRefresh_ptrDrawableStart)
					? com.android.ukelili.putong.R.styleable.PullToRefresh_ptrDrawableStart
					: com.android.ukelili.putong.R.styleable.PullToRefresh_ptrDrawable;
			int end = a.hasValue(com.android.ukelili.putong.R.styleable.PullToRefresh_ptrDrawableEnd)
					? com.android.ukelili.putong.R.styleable.PullToRefresh_ptrDrawableEnd
					: com.android.ukelili.putong.R.styleable.PullToRefresh_ptrDrawable;
			drawableStart = a.getDrawable(start);
			drawableEnd = a.getDrawable(end);
			headerBackground = a.getDrawable(com.android.ukelili.putong.R.styleable.PullToRefresh_ptrHeaderBackground);
			footerBackground = a.getDrawable(com.android.ukelili.putong.R.styleable.PullToRefresh_ptrHeaderBackground);
			textColor = a.getColorStateList(com.android.ukelili.putong.R.styleable.PullToRefresh_ptrHeaderTextColor);
			refreshableBackground = a
					.getDrawable(com.android.ukelili.putong.R.styleable.PullToRefresh_ptrRefreshableViewBackground);
			mScrollingWhileRefreshingEnabled = a.getBoolean(
					com.android.ukelili.putong.R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled, false);
			a.recycle();
		}
		mRefreshableView = createRefreshableView(context, attrs);
		if (refreshableBackground != null) {
			mRefreshableView.setBackground(refreshableBackground);
		}
		mHeaderLayout = new LoadingLayout(context, true, vertical, mLoadingAnimationStyle, drawableStart,
				headerBackground, textColor);
		mFooterLayout = new LoadingLayout(context, false, vertical, mLoadingAnimationStyle, drawableEnd,
				footerBackground, textColor);
		super.addView(mHeaderLayout, -1, vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, 0)
				: new LayoutParams(0, LayoutParams.MATCH_PARENT));
		super.addView(mRefreshableView, -1, vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)
				: new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		super.addView(mFooterLayout, -1, vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, 0)
				: new LayoutParams(0, LayoutParams.MATCH_PARENT));
	}

	/** Children added to this view (as from XML) go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (!(mRefreshableView instanceof ViewGroup)) {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING;
	}

	/**
	 * Shows the refreshing header (the footer when the Mode only allows pulls from the end) and
	 * calls the listener, as a pull would. Does nothing when already refreshing or DISABLED.
	 */
	public final void setRefreshing() {
		if (isRefreshing() || mMode == Mode.DISABLED) {
			return;
		}
		mRefreshingFromEnd = mMode == Mode.PULL_FROM_END;
		setState(State.REFRESHING);
	}

	/** Ends a refresh: closes the header or footer and resets its label. */
	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	/** An ILoadingLayout whose setters reach the header (includeStart) and/or footer (includeEnd). */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		final List<ILoadingLayout> layouts = new ArrayList<ILoadingLayout>();
		if (includeStart) {
			layouts.add(mHeaderLayout);
		}
		if (includeEnd) {
			layouts.add(mFooterLayout);
		}
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence pullLabel) {
				for (ILoadingLayout layout : layouts) {
					layout.setPullLabel(pullLabel);
				}
			}

			@Override
			public void setRefreshingLabel(CharSequence refreshingLabel) {
				for (ILoadingLayout layout : layouts) {
					layout.setRefreshingLabel(refreshingLabel);
				}
			}

			@Override
			public void setReleaseLabel(CharSequence releaseLabel) {
				for (ILoadingLayout layout : layouts) {
					layout.setReleaseLabel(releaseLabel);
				}
			}
		};
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mMode.permitsPullToRefresh()) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (isRefreshing()) {
			return !mScrollingWhileRefreshingEnabled;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			onDown(event);
		} else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
			checkStartDrag(event);
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mMode.permitsPullToRefresh()) {
			return false;
		}
		if (isRefreshing()) {
			return !mScrollingWhileRefreshingEnabled;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onDown(event);
			return (mMode.permitsPullFromStart() && isReadyForPullStart())
					|| (mMode.permitsPullFromEnd() && isReadyForPullEnd());
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				checkStartDrag(event);
			}
			if (mIsBeingDragged) {
				mLastMotion = position(event);
				onPull();
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				setState(mState == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
				return true;
			}
			return false;
		default:
			return mIsBeingDragged;
		}
	}

	private void onDown(MotionEvent event) {
		mInitialMotion = mLastMotion = position(event);
		mInitialOther = getPullToRefreshScrollDirection() == Orientation.VERTICAL ? event.getX() : event.getY();
		mIsBeingDragged = false;
	}

	/** Starts a drag once the finger went past the touch slop along the pull, in a direction that may refresh. */
	private void checkStartDrag(MotionEvent event) {
		float diff = position(event) - mLastMotion;
		float other = (getPullToRefreshScrollDirection() == Orientation.VERTICAL ? event.getX() : event.getY())
				- mInitialOther;
		if (Math.abs(diff) <= mTouchSlop || Math.abs(diff) <= Math.abs(other)) {
			return;
		}
		if (diff > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
			mRefreshingFromEnd = false;
			mIsBeingDragged = true;
		} else if (diff < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
			mRefreshingFromEnd = true;
			mIsBeingDragged = true;
		}
	}

	private float position(MotionEvent event) {
		return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? event.getY() : event.getX();
	}

	private void onPull() {
		float moved = mRefreshingFromEnd ? mInitialMotion - mLastMotion : mLastMotion - mInitialMotion;
		int amount = Math.round(Math.max(moved, 0) / FRICTION);
		LoadingLayout layout = mRefreshingFromEnd ? mFooterLayout : mHeaderLayout;
		setLoadingSize(layout, amount);
		layout.onPull(amount / (float) mLoadingSize);
		State state = amount >= mLoadingSize ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
		if (state != mState) {
			setState(state);
		}
	}

	private void setState(State state) {
		mState = state;
		LoadingLayout layout = mRefreshingFromEnd ? mFooterLayout : mHeaderLayout;
		if (state == State.RESET) {
			mIsBeingDragged = false;
			mHeaderLayout.setState(State.RESET);
			mFooterLayout.setState(State.RESET);
			setLoadingSize(mHeaderLayout, 0);
			setLoadingSize(mFooterLayout, 0);
			return;
		}
		layout.setState(state);
		if (state == State.REFRESHING) {
			setLoadingSize(layout, mLoadingSize);
			if (mOnRefreshListener != null) {
				mOnRefreshListener.onRefresh(this);
			} else if (mOnRefreshListener2 != null) {
				if (mRefreshingFromEnd) {
					mOnRefreshListener2.onPullUpToRefresh(this);
				} else {
					mOnRefreshListener2.onPullDownToRefresh(this);
				}
			}
		}
	}

	private void setLoadingSize(LoadingLayout layout, int size) {
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
			lp.height = size;
		} else {
			lp.width = size;
		}
		layout.setLayoutParams(lp);
	}
}
