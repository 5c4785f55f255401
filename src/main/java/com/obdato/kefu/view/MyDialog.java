/*
 * A Dialog with a caller-chosen theme whose content is the caller's already filled layout, set in
 * the constructor so the dialog is ready to show.
 */
package com.obdato.kefu.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 自定义对话框: 用给定的主题显示调用者填好的布局.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme, View layout) {
		super(context, theme);
		setContentView(layout);
	}
}
