/*
 * An index bar that draws A-Z and # in equal slots down its height. A touch maps the finger's Y to
 * a slot and, each time the slot changes, reports the letter and mirrors it in an optional overlay
 * TextView. choose holds the selected slot (-1 for none); onTouchEvent sets it and onDraw draws
 * that letter bold, so every touch ends in invalidate.
 */
package com.obdato.kefu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条: A-Z 与 #. 手指按到或滑到一个字母时通知监听者, 并把该字母显示在 setTextView 给的提示框里,
 * 抬起手指时提示框隐藏.
 */
public class SideLetterBar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener listener;
	private TextView textView;
	private int choose = -1;
	private final Paint paint = new Paint();

	public SideLetterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#555555"));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: a height of 540 px gives 540/27 = 20 px per slot. The text size is 80% of the
		// slot or of the width, whichever is smaller, so letters fit both ways.
		float cell = (float) getHeight() / LETTERS.length;
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setFakeBoldText(i == choose);
			// The baseline sits 80% of the way into the slot, which keeps a letter of that size
			// inside its own slot.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.8f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Y is mapped to a slot and clamped. With a height of 540, y=600 gives 600/540*27 = 30,
		// clamped to 26 (#), so drags beyond the bar still select an end letter.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
		} else if (index != choose) {
			choose = index;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (textView != null) {
				textView.setText(LETTERS[index]);
				textView.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Always returning true keeps the whole gesture coming here, including the up event that
		// hides the overlay.
		return true;
	}
}
