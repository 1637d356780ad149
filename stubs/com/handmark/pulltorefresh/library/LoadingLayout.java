// Part of the Android-PullToRefresh stand-in: the header or footer that PullToRefreshBase shows while pulling and refreshing.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.AnimationStyle;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;

/**
 * An icon and a label. ROTATE turns the icon with the pull; FLIP turns it over once the pull
 * is far enough. The label follows the state: pull, release, refreshing.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {
	private final ImageView mImage;
	private final TextView mLabel;
	private final AnimationStyle mStyle;
	private final float mBaseRotation;
	private CharSequence mPullLabel;
	private CharSequence mReleaseLabel;
	private CharSequence mRefreshingLabel;
	private State mState = State.RESET;

	LoadingLayout(Context context, boolean atStart, boolean verticalPull, AnimationStyle style, Drawable drawable,
			Drawable background, ColorStateList textColor) {
		super(context);
		mStyle = style;
		setOrientation(verticalPull ? HORIZONTAL : VERTICAL);
		setGravity(Gravity.CENTER);
		if (background != null) {
			setBackground(background);
		}
		float density = getResources().getDisplayMetrics().density;
		int icon = (int) (24 * density);
		int pad = (int) (8 * density);
		mImage = new ImageView(context);
		mImage.setImageDrawable(drawable != null ? drawable : context.getDrawable(style == AnimationStyle.FLIP
				? com.android.ukelili.putong.R.drawable.default_ptr_flip
				: com.android.ukelili.putong.R.drawable.default_ptr_rotate));
		addView(mImage, new LayoutParams(icon, icon));
		mLabel = new TextView(context);
		mLabel.setTextColor(textColor != null ? textColor : ColorStateList.valueOf(Color.DKGRAY));
		mLabel.setPadding(pad, pad, pad, pad);
		addView(mLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mPullLabel = context.getString(atStart ? com.android.ukelili.putong.R.string.pull_to_refresh_pull_label
				: com.android.ukelili.putong.R.string.pull_to_refresh_from_bottom_pull_label);
		mReleaseLabel = context.getString(atStart ? com.android.ukelili.putong.R.string.pull_to_refresh_release_label
				: com.android.ukelili.putong.R.string.pull_to_refresh_from_bottom_release_label);
		mRefreshingLabel = context.getString(atStart
				? com.android.ukelili.putong.R.string.pull_to_refresh_refreshing_label
				: com.android.ukelili.putong.R.string.pull_to_refresh_from_bottom_refreshing_label);
		mBaseRotation = atStart ? 0f : 180f;
		setState(State.RESET);
	}

	/** scale: the pulled distance over the distance that triggers a refresh. */
	void onPull(float scale) {
		if (mStyle == AnimationStyle.ROTATE) {
			mImage.setRotation(mBaseRotation + scale * 180f);
		}
	}

	/**
	 * Unlike the library's LoadingLayout, REFRESHING here only swaps the label: the icon is not
	 * animated, and no progress indicator replaces it while refreshing.
	 */
	void setState(State state) {
		mState = state;
		if (mStyle == AnimationStyle.FLIP) {
			mImage.setRotation(state == State.RELEASE_TO_REFRESH ? mBaseRotation + 180f : mBaseRotation);
		} else if (state == State.RESET) {
			mImage.setRotation(mBaseRotation);
		}
		mLabel.setText(state == State.REFRESHING ? mRefreshingLabel
				: state == State.RELEASE_TO_REFRESH ? mReleaseLabel : mPullLabel);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		setState(mState);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
		setState(mState);
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
		setState(mState);
	}
}
