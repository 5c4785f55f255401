/*
 * A GridView that measures itself against a very large AT_MOST height, so it reports the height of
 * all its rows and an enclosing ScrollView does the scrolling.
 */
package com.obdato.kefu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部行的 GridView: 放在 ScrollView 里时按全部内容的高度测量, 由外层滚动.
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits the spec's size bits. The parent's height spec is ignored,
		// even when it is exact.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
