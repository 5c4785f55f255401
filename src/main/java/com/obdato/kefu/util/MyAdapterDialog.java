/*
 * Dialog that shows a caller-supplied view as its content and cannot be closed by touching outside
 * it. The second constructor stores the view, height and width; onCreate sets the view as content
 * only when one was given.
 */
package com.obdato.kefu.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class MyAdapterDialog extends Dialog {

	public Context context = null;
	View layout = null;
	private double h = 0;
	private double w = 0;

	public MyAdapterDialog(Context context) {
		super(context);
		this.context = context;
	}

	public MyAdapterDialog(Context context, int theme, View view, double h,
			double w) {
		super(context, theme);
		this.context = context;
		if (layout != null)
			layout = null;
		layout = view;
		this.h = h;
		this.w = w;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
			if (layout != null) {
				setContentView(layout);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
