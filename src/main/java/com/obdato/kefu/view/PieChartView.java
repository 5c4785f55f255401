/*
 * Draws a pie of point shares. drawPie stores the fractions and the point list and calls
 * invalidate; onDraw then lays the slices out in the largest square that fits, centered inside the
 * padding. Slices start at 12 o'clock and run clockwise, and slice i spans percents[i] x 360
 * degrees in the color of upList[i]'s item id. Slices are drawn only for indexes present in both
 * lists. Fractions that do not add up to 1 leave part of the circle empty or run past the start.
 */
package com.obdato.kefu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obdato.kefu.bean.UserPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分饼图: 每项积分占一块扇形, 扇形角度 = 占比 x 360 度, 从 12 点方向顺时针排列;
 * 颜色按积分项目ID取, 与图例色块一致 (1 绿, 2 橙, 3 黄, 4 蓝).
 */
public class PieChartView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private List<Float> percents = new ArrayList<Float>();
	private List<UserPoint> upList = new ArrayList<UserPoint>();

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 画饼图: percents 为各项占比 (0~1), 与 upList 前几项一一对应
	 */
	public void drawPie(ArrayList<Float> percents, List<UserPoint> upList) {
		// The fractions are copied, but upList is kept by reference, so later changes to that list
		// show on the next redraw.
		this.percents = new ArrayList<Float>(percents);
		this.upList = upList;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: a 300x200 content area gives size=200, and left gets (300-200)/2=50 added, so
		// the circle is centered horizontally.
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		oval.set(left, top, left + size, top + size);
		// In Canvas angles, -90 degrees is 12 o'clock and positive sweeps go clockwise; each slice
		// starts where the previous one ended.
		float start = -90;
		for (int i = 0; i < percents.size() && i < upList.size(); i++) {
			float sweep = percents.get(i) * 360;
			paint.setColor(color(upList.get(i).getPointItemId()));
			canvas.drawArc(oval, start, sweep, true, paint);
			start += sweep;
		}
	}

	/**
	 * An id that is not an integer keeps the default 4 and is drawn blue, like any id other than 1
	 * to 3.
	 */
	private static int color(String pointItemId) {
		int id = 4;
		try {
			id = Integer.parseInt(pointItemId);
		} catch (NumberFormatException e) {
		}
		switch (id) {
		case 1:
			return Color.parseColor("#4CAF50");
		case 2:
			return Color.parseColor("#FF8A00");
		case 3:
			return Color.parseColor("#FFD600");
		default:
			return Color.parseColor("#2196F3");
		}
	}
}
