/*
 * Callbacks a WheelView's scroll listeners receive when scrolling begins and when it ends.
 */
package com.obdato.kefu.aidi;

import com.obdato.kefu.view.WheelView;

/**
 * 滚轮开始/结束滚动的监听
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
