/*
 * Keeps a marquee TextView scrolling by always reporting itself as focused and by passing only
 * focus gains, never losses, on to TextView. TextView runs a marquee only while it considers
 * itself focused.
 */
package com.obdato.kefu.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字(公告栏): 布局里设 singleLine 和 ellipsize="marquee", 不需要取得焦点也一直滚动.
 */
public class ScrollingTextView extends TextView {

	public ScrollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// A loss of focus never reaches TextView, so the marquee is never stopped by it.
		if (focused) {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// The same rule applies to window focus: when another window takes focus, the marquee
		// keeps running.
		if (hasWindowFocus) {
			super.onWindowFocusChanged(hasWindowFocus);
		}
	}
}
