/*
 * A grid of saved countries whose edit ("shake") mode is driven from outside. The grid only
 * reports gestures through OnShakeListener and stores the isShake flag; the owner changes that
 * flag with setShake after reacting. Clicks are routed according to isShake, while long presses on
 * cells or on empty space ask to enter edit mode. Without a listener, no gesture does anything.
 */
package com.obdato.kefu.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obdato.kefu.bean.Country;

/**
 * 收藏国家的可编辑宫格. 长按(格子或空白处)进入抖动(编辑)状态: OnShake(true, -1).
 * 抖动时点一个正在抖动的格子就是删除它: OnShake(true, position); 不抖动时点格子: OnShake(false, position).
 * 高度没有给定(wrap_content)时按全部行测量.
 */
public class RoamingEditGridView extends GridView {

	public interface OnShakeListener {
		void OnShake(boolean isShake, int position);
	}

	private OnShakeListener onShakeListener;
	private boolean isShake = false;

	/**
	 * Catches long presses that land between or after the cells, where no item long-click fires.
	 */
	private final GestureDetector detector;

	public RoamingEditGridView(Context context) {
		super(context);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (onShakeListener == null) {
					return;
				}
				if (!isShake) {
					onShakeListener.OnShake(false, position);
				} else if (((Country) getItemAtPosition(position)).isShake()) {
					onShakeListener.OnShake(true, position);
				}
			}
		});
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				startShake();
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				// 空白处的长按, 格子上的长按由 onItemLongClick 处理
				if (pointToPosition((int) e.getX(), (int) e.getY()) == INVALID_POSITION) {
					startShake();
				}
			}
		});
	}

	private void startShake() {
		// The isShake guard stops repeated requests while editing. Since isShake changes only
		// through setShake, every long press asks again until the owner sets it.
		if (!isShake && onShakeListener != null) {
			onShakeListener.OnShake(true, -1);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The detector sees every event before the grid's own handling; its return value is
		// ignored, so it never consumes a touch.
		detector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	public void setOnShakeListener(OnShakeListener onShakeListener) {
		this.onShakeListener = onShakeListener;
	}

	public boolean isShake() {
		return isShake;
	}

	public void setShake(boolean isShake) {
		this.isShake = isShake;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An exact height is honored. Otherwise a huge AT_MOST height makes the grid measure all
		// of its rows, as with wrap_content inside a ScrollView.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
