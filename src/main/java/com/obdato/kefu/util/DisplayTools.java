/*
 * Resizes a ListView so it shows every row without scrolling. It measures each adapter row and
 * writes the total into the layout height.
 */
package com.obdato.kefu.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 显示相关工具
 */
public class DisplayTools {

	/**
	 * 让嵌在滚动页面中的 ListView 按全部条目的高度展开: 条目高度之和加分隔线, 再加 extraHeight 像素
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView, int extraHeight) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// UNSPECIFIED lets each row report its natural height.
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, so there are count-1 of them, and max keeps an empty
		// list at 0. For example, 3 rows of 50 px with 2 px dividers and extraHeight 10 give
		// 150+4+10=164.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0) + extraHeight;
		listView.setLayoutParams(params);
	}
}
