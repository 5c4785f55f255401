/*
 * A ViewPager that treats an IllegalArgumentException thrown while it decides whether to intercept
 * a touch as "don't intercept". The gesture then goes on to the page instead of crashing the
 * screen.
 */
package com.obdato.kefu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 大图浏览的 ViewPager：拦截触摸时出错（多指缩放图片时的 IllegalArgumentException）不让界面崩溃
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
