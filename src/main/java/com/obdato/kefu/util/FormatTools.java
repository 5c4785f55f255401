/*
 * Formats numbers to a fixed number of decimals and wraps Bitmaps as Drawables.
 */
package com.obdato.kefu.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Locale;

/**
 * 格式转换: 数字按位数显示, 位图转 Drawable。
 */
public class FormatTools {
	private static FormatTools tools;

	public static FormatTools getInstance() {
		if (tools == null) {
			tools = new FormatTools();
		}
		return tools;
	}

	/** 保留 scale 位小数(四舍五入), 例如 numberFormat(10.0, 1) 为 "10.0" */
	public static String numberFormat(double number, int scale) {
		// Locale.US keeps '.' as the decimal point. A negative scale makes the format string
		// invalid and throws. numberFormat(3.14159, 2) gives "3.14".
		return String.format(Locale.US, "%." + scale + "f", number);
	}

	public Drawable bitmap2Drawable(Bitmap bitmap) {
		// A null bitmap gives null.
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}
}
