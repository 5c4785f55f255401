/*
 * A vertical picker that draws visibleItems rows around the current index and moves that index as
 * the finger is dragged, one item per row height. currentItem is the only selection state.
 * setCurrentItem, setAdapter and dragging all change it and pass the old and new index to every
 * changing listener; a drag is also framed by scroll start and finish calls. The row height is
 * twice the text size set in init, and measuring asks for visibleItems rows.
 */
package com.obdato.kefu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obdato.kefu.adpter.WheelAdapter;
import com.obdato.kefu.aidi.OnWheelChangedListener;
import com.obdato.kefu.aidi.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: 竖直显示 visibleItems 项, 中间一项为当前项; 上下拖动换项,
 * 换项时通知 OnWheelChangedListener, 拖动开始/结束时通知 OnWheelScrollListener.
 */
public class WheelView extends View {

	private WheelAdapter adapter;
	/**
	 * onDraw draws rows from -count/2 to count/2, so an odd count keeps the current row centered,
	 * while an even count such as 4 draws 5 rows.
	 */
	private int visibleItems = 5;
	private int currentItem = 0;
	/**
	 * This is the Y of the last row boundary crossed in the current drag, not of the last event,
	 * so small moves add up until a whole row is crossed.
	 */
	private float lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setTextSize(16 * getResources().getDisplayMetrics().density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// 当前项超出新数据时回到第一项
		if (currentItem >= getItemsCount()) {
			int old = currentItem;
			currentItem = 0;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, 0);
			}
		}
		requestLayout();
		invalidate();
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 设为当前项 (越界则不变), 并通知换项 */
	public void setCurrentItem(int index) {
		// Nothing is reported when nothing changes. Out-of-range indexes, and any index while
		// there is no adapter, are ignored.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener l : changingListeners) {
			l.onChanged(this, old, index);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int itemHeight() {
		// Example: at density 2 the text size is 16*2 = 32 px, so each row is 64 px.
		return (int) (paint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize keeps this height unless the parent gives an exact height or a smaller
		// AT_MOST limit. For example, 5 rows of 64 px ask for 320 px.
		int height = resolveSize(itemHeight() * visibleItems, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		int h = itemHeight();
		float centerY = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		// The two lines frame the middle row, h/2 above and h/2 below the center.
		canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
		canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
		for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
			// The adapter is also asked for indexes below 0 and past the end; rows it returns null
			// for are left blank.
			String text = adapter.getItem(currentItem + i);
			if (text != null) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				// Placing the baseline a third of the text size below the row center roughly
				// centers the glyphs vertically.
				canvas.drawText(text, getWidth() / 2f, centerY + i * h + paint.getTextSize() / 3, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
			// Returning true on down is needed for the following move and up events to arrive
			// here.
			return true;
		case MotionEvent.ACTION_MOVE:
			// 每拖过一项高度换一项: 向上拖显示后面的项
			int steps = (int) ((lastY - event.getY()) / itemHeight());
			if (steps != 0 && adapter != null) {
				// Clamping stops the wheel at the first or last item, though lastY still advances
				// by the full steps.
				int index = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + steps));
				lastY -= steps * itemHeight();
				setCurrentItem(index);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingFinished(this);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
