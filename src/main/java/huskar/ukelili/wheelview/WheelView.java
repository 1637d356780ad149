/*
 * Draws a column of adapter texts with the current item centered, and turns it by drag, fling and
 * snap. Touch moves and scroller steps both go through doScroll. It shifts scrollingOffset and
 * steps currentItem once for each whole item height, keeping the offset under one item. On
 * release, a fast move starts a fling and a slow one a snap; computeScroll drives both each frame
 * and starts a snap when a fling ends or is stopped at an end of a non-cyclic wheel. Listeners are
 * told when a drag passes the touch slop and again when the snap completes.
 */
package huskar.ukelili.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.example.wheelview.R;

import huskar.ukelili.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: a column of the adapter's items with the current one in the middle band. It turns
 * by drag or fling and always comes to rest on the nearest item; a cyclic wheel wraps from the last
 * item to the first. Scrolling listeners hear when a turn starts and when it has settled.
 */
public class WheelView extends View {
	/** 可见的条目数，当前条目在正中 */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Length of a snap in milliseconds.
	 */
	private static final int SNAP_DURATION = 200;

	private WheelViewAdapter adapter;
	private int currentItem = 0;
	private boolean cyclic = false;
	/** How far the items are drawn below their rest position, in pixels. */
	private int scrollingOffset = 0;
	/**
	 * Starts at twice the text size; onSizeChanged replaces it with the content height divided by
	 * the visible rows.
	 */
	private int itemHeight;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Drawable background;
	private final Drawable centerDrawable;
	private final int textColor;
	private final int currentTextColor;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minimumVelocity;
	private float lastTouchY;
	private float downY;
	/** Set from the first move of a turn until it has settled. */
	private boolean scrolling = false;
	/**
	 * Set while the scroller runs a snap rather than a fling, which tells computeScroll how to end
	 * it.
	 */
	private boolean snapping = false;
	/**
	 * The last scroller Y applied; each step scrolls by the difference, so every scroller run
	 * starts from 0.
	 */
	private int lastScrollY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		background = context.getResources().getDrawable(R.drawable.wheel_bg);
		centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
		textColor = context.getResources().getColor(R.color.gray);
		currentTextColor = context.getResources().getColor(R.color.blue);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics()));
		itemHeight = (int) (textPaint.getTextSize() * 2);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		scroller.forceFinished(true);
		scrollingOffset = 0;
		int count = itemsCount();
		// Keeps the current item inside a shorter list; with no items it becomes 0.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return adapter;
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Shows the given item in the middle. A cyclic wheel wraps the index round; otherwise it is
	 * kept between the first and the last item.
	 */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// Floor modulo: with 10 items, -1 gives 9 and 12 gives 2.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		currentItem = index;
		scrollingOffset = 0;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxText = 0;
		for (int i = 0; i < itemsCount(); i++) {
			maxText = Math.max(maxText, (int) textPaint.measureText(adapter.getItemText(i).toString()));
		}
		// The widest text plus one text size of margin on each side.
		int width = maxText + (int) textPaint.getTextSize() * 2 + getPaddingLeft() + getPaddingRight();
		// Five rows, each twice the text size.
		int height = (int) (textPaint.getTextSize() * 2) * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Kept at least 1, because doScroll divides by it.
		itemHeight = Math.max(1, (h - getPaddingTop() - getPaddingBottom()) / VISIBLE_ITEMS);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		background.setBounds(0, 0, getWidth(), getHeight());
		background.draw(canvas);
		int count = itemsCount();
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Shifts the baseline so the middle of the text sits on y.
		float baselineShift = -(fm.ascent + fm.descent) / 2;
		// Draws 3 rows on each side of the center, one more than fit, so rows sliding in at the
		// edges appear.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half && count > 0; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset;
			// Whichever row lies within half an item of the center takes the current color, so the
			// highlight moves while the wheel turns.
			textPaint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? currentTextColor : textColor);
			canvas.drawText(adapter.getItemText(index).toString(), centerX, y + baselineShift, textPaint);
		}
		centerDrawable.setBounds(0, (int) (centerY - itemHeight / 2f), getWidth(), (int) (centerY + itemHeight / 2f));
		centerDrawable.draw(canvas);
	}

	/**
	 * Moves the items by delta pixels, stepping the current item each time a whole item height has
	 * passed the middle.
	 */
	private void doScroll(int delta) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		scrollingOffset += delta;
		// Integer division truncates toward zero, so the remaining offset keeps its sign and stays
		// under one item. For example, with height 40, current item 5 and offset 0, a delta of 90
		// gives steps 2, item 3 and offset 10.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		if (cyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			// Past the first item, only the available steps are taken. With current item 1, offset
			// 100 and height 40, this gives steps 1, item 0 and offset 60, which the check below
			// sets to 0.
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		currentItem = pos;
		scrollingOffset -= steps * itemHeight;
		if (!cyclic && ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0))) {
			// No turning past the first or the last item.
			scrollingOffset = 0;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				// Keeps a scrolling parent from taking the gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// Stops a running fling or snap. The scrolling flag stays set, so a turn caught
			// mid-way moves at once without passing the slop again.
			scroller.forceFinished(true);
			downY = event.getY();
			lastTouchY = downY;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
				startScrolling();
			}
			if (scrolling) {
				int delta = (int) (event.getY() - lastTouchY);
				doScroll(delta);
				// Only the whole pixels used are added, so fractions carry over to the next move
				// instead of being lost.
				lastTouchY += delta;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity is in pixels per second. The fling keeps its sign, because a downward
			// finger raises the offset just as a downward move does.
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// A tap with no drag leaves scrolling unset, so neither branch runs.
			if (scrolling && Math.abs(velocity) > minimumVelocity) {
				snapping = false;
				lastScrollY = 0;
				// The wide bounds leave the wheel's ends to doScroll and computeScroll.
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
			} else if (scrolling) {
				snap();
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void startScrolling() {
		scrolling = true;
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	/** Turns the wheel to the nearest item, then reports the end of the turn. */
	private void snap() {
		int offset = scrollingOffset;
		if (Math.abs(offset) > itemHeight / 2) {
			// More than half an item off, the wheel goes on to the neighbor. With height 40, an
			// offset of 25 becomes -15, so the scroll adds 15 and doScroll steps to the previous
			// item with offset 0.
			offset += offset > 0 ? -itemHeight : itemHeight;
		}
		if (offset == 0) {
			finishScrolling();
			return;
		}
		snapping = true;
		lastScrollY = 0;
		// Scrolls by -offset, so the offset reaches a whole item.
		scroller.startScroll(0, 0, 0, -offset, SNAP_DURATION);
		invalidate();
	}

	private void finishScrolling() {
		snapping = false;
		// Listeners hear the end only once per turn, and only after a start.
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	@Override
	public void computeScroll() {
		// Runs on each draw, but does nothing unless a turn is under way and the scroller still
		// has a step to give.
		if (!scrolling || !scroller.computeScrollOffset()) {
			return;
		}
		int y = scroller.getCurrY();
		doScroll(y - lastScrollY);
		lastScrollY = y;
		// A non-cyclic wheel resting on its first or last item with no offset cannot turn further,
		// so a fling that leaves it there is stopped.
		boolean stuck = !cyclic && scrollingOffset == 0 && (currentItem == 0 || currentItem == itemsCount() - 1);
		if (scroller.isFinished() || (!snapping && stuck)) {
			scroller.forceFinished(true);
			if (snapping) {
				// Clears any pixel left by rounding, so the item rests exactly centered.
				scrollingOffset = 0;
				finishScrolling();
			} else {
				// A finished or stopped fling ends with a snap to the nearest item.
				snap();
			}
		} else {
			// Asks for the next frame, which calls this method again.
			postInvalidateOnAnimation();
		}
	}
}
