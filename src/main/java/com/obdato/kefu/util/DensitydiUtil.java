/*
 * Converts a dip size to whole pixels using the screen density.
 */
package com.obdato.kefu.util;

import android.content.Context;

/**
 * 屏幕密度换算
 */
public class DensitydiUtil {

	/** dip 转为像素(四舍五入) */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// The +0.5 rounds the value: 3 dip at density 1.5 is 4.5, which becomes 5.
		return (int) (dipValue * scale + 0.5f);
	}
}
