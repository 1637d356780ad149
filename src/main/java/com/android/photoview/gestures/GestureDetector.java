package com.android.photoview.gestures;

import android.view.MotionEvent;

/**
 * One detector handles one touch event stream. Every MotionEvent is passed through onTouchEvent,
 * so isDragging and isScaling report what this stream has produced so far, and callbacks go to the
 * set listener.
 */
public interface GestureDetector {

	/**
	 * Analyzes the given motion event and if applicable triggers the 
	 * appropriate callbacks on the OnGestureListener supplied.
	 * 
	 * @param ev The current motion event.
	 * @return true if the {@link OnGestureListener} consumed the event,
	 *              else false.
	 */
	public boolean onTouchEvent(MotionEvent ev);

	/**
	 * Return true if the event stream triggered a drag gesture 
	 * event so far.
	 * 
	 * 
	 * @return true if this event stream triggered a drag, else false.
	 */
	public boolean isDragging();
	
	/**
	 * Return true if the event stream triggered a scale gesture
	 * so far.
	 * 
	 * @return true if a scale event has been detected for this 
	 *         event stream.
	 */
	public boolean isScaling();
	
	/**
	 * Sets the listener which will be called for any gestures 
	 * which occur.
	 * 
	 * @param onGestureListener to call for any gestures.
	 */
	public void setOnGestureListener(OnGestureListener onGestureListener);
}
