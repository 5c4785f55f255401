/*
 * A ListView that reuses MyScrollView's HandOver. Each touch first sets the parent ScrollView's
 * disallow-intercept flag from whether the list can still scroll toward the finger, then
 * dispatches normally. Without setParentScrollView the HandOver returns at once and the view is a
 * plain ListView.
 */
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
	private final MyScrollView.HandOver handOver = new MyScrollView.HandOver();

	public ParentScrollListView(Context context, AttributeSet attrs) {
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
}
