/*
 * A ScrollView that sits inside another ScrollView and keeps vertical drags for itself while it
 * can still scroll in the finger's direction. At its ends it lets the outer view take over. Each
 * touch first passes through a HandOver, which sets the parent's disallow-intercept flag, and then
 * goes to normal ScrollView dispatch. HandOver keeps the last Y as state, so each scrolling view
 * owns its own instance; ParentScrollListView creates one the same way.
 */
package com.obdato.kefu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 嵌在另一个 ScrollView (parentScrollView) 里的 ScrollView: 手指在它上面时先由它自己滚动,
 * 滚到顶再往下拉或滚到底再往上推时交给父 ScrollView 滚动. 没有父 ScrollView 时就是普通 ScrollView.
 */
public class MyScrollView extends ScrollView {
	public ScrollView parentScrollView;
	private final HandOver handOver = new HandOver();

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentScrollView(ScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		handOver.dispatch(this, parentScrollView, ev);
		return super.dispatchTouchEvent(ev);
	}

	/** 嵌套滚动的交接 (MyScrollView 与 ParentScrollListView 共用): 子视图还能往手指方向滚时不让父 ScrollView 拦截. */
	static final class HandOver {
		private float lastY;

		void dispatch(View child, ScrollView parentScrollView, MotionEvent ev) {
			if (parentScrollView == null) {
				return;
			}
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				// Down always blocks the parent first, so the child gets the first moves before
				// any edge check runs.
				parentScrollView.requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				// Example: the finger moves from y=300 to y=320, so dy=20, a pull down. The parent
				// then stays blocked only while the child can still scroll up (direction -1).
				float dy = ev.getY() - lastY;
				lastY = ev.getY();
				if (dy != 0) {
					// 往下拉(dy>0)看能否再向上滚, 往上推看能否再向下滚
					parentScrollView.requestDisallowInterceptTouchEvent(child.canScrollVertically(dy > 0 ? -1 : 1));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The block is released on up or cancel, so the parent intercepts normally when
				// the next gesture starts.
				parentScrollView.requestDisallowInterceptTouchEvent(false);
				break;
			}
		}
	}
}
