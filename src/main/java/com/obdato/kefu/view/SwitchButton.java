/*
 * A subclass of Switch with only the layout constructor, so it behaves as the platform Switch.
 */
package com.obdato.kefu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮: 点击切换开/关, 状态变化通知 OnCheckedChangeListener
 */
public class SwitchButton extends Switch {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
