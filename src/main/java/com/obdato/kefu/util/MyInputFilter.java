/*
 * Input filter that rejects an insertion when the existing text plus the inserted text would be
 * wider, in pixels measured with the Paint, than the allowed width. A null Paint falls back to one
 * with text size 30. A non-positive width falls back to 40000. A positive width loses 10 pixels of
 * padding, so a width of 500 allows 490.
 */
package com.obdato.kefu.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.Spanned;

public class MyInputFilter implements InputFilter {
	private static final String TAG = "MyInputFilter";
	private Context mContext;
	private Paint mPaint;
	private int mMaxWidth;
	private int EDIT_WIDTH = 40000;
	private int mPadding = 10;

	public MyInputFilter(Context context, Paint paint, int width) {
		mContext = context;
		if (paint != null) {
			mPaint = paint;
		} else {
			mPaint = new Paint();
			mPaint.setTextSize(30);
		}
		if (width > 0) {
			mMaxWidth = width - mPadding;
		} else {
			mMaxWidth = EDIT_WIDTH; // 要设置的EditText最大宽度
		}

	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Measures the current text with the whole source appended; the dstart..dend range being
		// replaced is not subtracted.
		float w = mPaint.measureText(dest.toString() + source.toString()); // 计算拼接后文本的宽度
		if (w > mMaxWidth) {
			// 调用Toast显示超过最大宽度
			ToolsUtil.ShowToast_long(mContext, "点评內容不能超过200字");
			// Returning "" drops the insertion, while returning source keeps it unchanged.
			return "";
		}
		return source;
	}
}
