package com.obdato.kefu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 嵌在 ScrollView (parentScrollView) 里的 ListView: 手指在列表上时先由列表自己滚动,
 * 列表滚到顶再往下拉或滚到底再往上推时交给父 ScrollView 滚动.
 */
public class ParentScrollListView extends ListView {
	private ScrollView parentScrollView;
	private float lastY;

	public ParentScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentScrollView(ScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (parentScrollView != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				parentScrollView.requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - lastY;
				lastY = ev.getY();
				if (dy != 0) {
					parentScrollView.requestDisallowInterceptTouchEvent(canScrollVertically(dy > 0 ? -1 : 1));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				parentScrollView.requestDisallowInterceptTouchEvent(false);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
