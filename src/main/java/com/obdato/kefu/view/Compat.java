/*
 * Static helpers: posting a runnable after one frame's delay, and reading the pointer index from a
 * touch action.
 */
package com.obdato.kefu.view;

import android.view.View;

/**
 * 兼容工具类
 */
public class Compat {
	/**
	 * Integer division gives 16 ms.
	 */
	private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

	/**
	 * 以约60帧每秒的间隔延迟执行
	 * @param view
	 * @param runnable
	 */
	public static void postOnAnimation(View view, Runnable runnable) {
		view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
	}

	/**
	 * 获取触点索引
	 * @param action 触摸事件的action
	 * @return
	 */
	public static int getPointerIndex(int action) {
		return getPointerIndexEclair(action);
	}

	private static int getPointerIndexEclair(int action) {
		// Bits 8 to 15 hold the index, e.g. 0x0105 gives 1.
		return (action & 0xff00) >> 8;
	}

	private static int getPointerIndexHoneyComb(int action) {
		return (action & 0xff00) >> 8;
	}

}
