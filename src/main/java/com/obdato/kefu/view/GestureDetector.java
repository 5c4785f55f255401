/*
 * Contract for a touch-gesture detector: takes a listener, consumes MotionEvents, reports scaling.
 */
package com.obdato.kefu.view;

import android.view.MotionEvent;

public interface GestureDetector {
	void setOnGestureListener(OnGestureListener listener);

	boolean onTouchEvent(MotionEvent event);

	boolean isScaling();
}
