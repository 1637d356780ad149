/*
 * Two parallel lists drive the banner: init builds one ImageView and one dot per subject at the
 * same index, SlidePagerAdapter hands the ImageViews to the ViewPager, and the page-change
 * listener keeps the dots and the dragging flag in step with the pager. Auto-paging is a single
 * Runnable on a main-thread Handler that reposts itself through schedule; attaching to a window
 * starts it, detaching stops it, and init restarts it after rebuilding the pages.
 */
package com.android.ukelili.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.ukelili.callback.OnSlideItemClickListener;
import com.android.ukelili.putong.R;
import com.android.ukelili.putongdomain.module.SubjectEntity;
import com.android.ukelili.utils.XUtilsImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner over the subject list: one page per subject showing its photo, a row of dots marking the
 * current page, a step to the next page (wrapping to the first) every few seconds while shown and
 * not being dragged, and a click on a page reported with that page's index.
 */
public class SlideShowView extends FrameLayout {
	/** 自动翻页的间隔 */
	private static final long INTERVAL = 4000;

	private ViewPager viewPager;
	private LinearLayout dotLayout;
	/**
	 * Index i in imageViews and in dots belongs to subject i of the last list passed to init.
	 */
	private final List<ImageView> imageViews = new ArrayList<ImageView>();
	private final List<ImageView> dots = new ArrayList<ImageView>();
	private OnSlideItemClickListener listener;
	/**
	 * Set by the pager's scroll state, so an auto step never fires while a finger is on the pager.
	 */
	private boolean dragging = false;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			if (!dragging && imageViews.size() > 1) {
				// With 3 pages on page 2, (2 + 1) % 3 gives 0, so the banner wraps back to the
				// first page.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
			}
			// Reposts even when the step was skipped, so the cycle keeps running until detach or a
			// single page stops it.
			schedule();
		}
	};

	public SlideShowView(Context context) {
		super(context);
		initView(context);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		dotLayout = (LinearLayout) rootView.findViewById(R.id.dotLayout);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Settling or idle both clear the flag, so paging resumes once the finger lifts.
				dragging = state == ViewPager.SCROLL_STATE_DRAGGING;
			}
		});
	}

	/**
	 * Rebuilds the pages from the list and starts again at the first page. A subject's photo may
	 * hold several URLs split by '|'; the first is shown.
	 */
	public void init(List<SubjectEntity> list) {
		// Clearing both lists and the dot views keeps a repeated init from stacking old pages and
		// dots.
		imageViews.clear();
		dots.clear();
		dotLayout.removeAllViews();
		// 8 dp in pixels; at density 2 each dot is 16 px with 8 px margins on each side.
		int dotSize = (int) (8 * getResources().getDisplayMetrics().density);
		// A null list gives no pages and no dots, and schedule then posts nothing.
		for (int i = 0; list != null && i < list.size(); i++) {
			final int index = i;
			ImageView img = new ImageView(getContext());
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String photo = list.get(i).getAlbumPhoto();
			if (photo != null) {
				XUtilsImageLoader.getInstanceForHome(getContext()).display(img, photo.split("\\|")[0]);
			}
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(index);
					}
				}
			});
			imageViews.add(img);
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
			params.leftMargin = dotSize / 2;
			params.rightMargin = dotSize / 2;
			dotLayout.addView(dot, params);
			dots.add(dot);
		}
		// A fresh adapter makes the pager read the new page count.
		viewPager.setAdapter(new SlidePagerAdapter());
		showDot(0);
		schedule();
	}

	public void setOnSlideItemClickListener(OnSlideItemClickListener listener) {
		this.listener = listener;
	}

	private void showDot(int position) {
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setImageResource(i == position ? R.drawable.dot_focus : R.drawable.dot_blur);
		}
	}

	private void schedule() {
		handler.removeCallbacks(nextPage);
		// The window-token check keeps a detached view from posting; onAttachedToWindow starts the
		// cycle later.
		if (imageViews.size() > 1 && getWindowToken() != null) {
			handler.postDelayed(nextPage, INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the pending step first keeps nextPage from running after the view has left the
		// window.
		handler.removeCallbacks(nextPage);
		super.onDetachedFromWindow();
	}

	private class SlidePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same ImageView instance is reused for its page, so destroyItem must remove it
			// before it can be added again.
			View view = imageViews.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
