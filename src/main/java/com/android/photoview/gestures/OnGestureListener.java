package com.android.photoview.gestures;

/**
 * Values are relative to the previous event. dx and dy are position changes, not positions.
 * scaleFactor is a ratio to the last event, so the total zoom is the product of successive
 * factors.
 */
public interface OnGestureListener {
	
	/**
	 * Called when a drag gesture occurs between fingers/pointers on 
	 * the touch screen.
	 * 
	 * @param dx Change in the <i>x</i> position between the last 
	 *        MotionEvent2 and this one.
	 * @param dy Change in the <i>y</i> position between the last 
	 *        MotionEvent2 and this one.
	 */
	public void onDrag(float dx, float dy);

	/**
	 * Called when the fingers on the screen have traveled 
	 * in the same direction at a velocity greater than a 
	 * threshold.
	 * 
	 * @param startX X position of the motion event which started the fling.
	 * @param startY Y position of the motion event which started the fling.
	 * @param velocityX The velocity in the x axis of the ending motion event. 
	 * @param velocityY The velocity in the y axis of the ending motion event.
	 */
	public void onFling(float startX, float startY, float velocityX,
			float velocityY);

	/**
	 * Called when a scale event occurs with the current focus point
	 * and the difference between this event and the last.
	 * 
	 * @param scaleFactor Difference between the last event and this 
	 *        one.
	 * @param focusX The current focus <i>x</i> position. 
	 * @param focusY The current focus <i>y</i> position.
	 */
	public void onScale(float scaleFactor, float focusX, float focusY);

}
