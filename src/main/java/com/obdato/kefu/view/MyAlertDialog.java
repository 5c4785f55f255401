package com.obdato.kefu.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示框 of the project, built through its Builder like an AlertDialog.
 */
public class MyAlertDialog extends AlertDialog {

	protected MyAlertDialog(Context context) {
		super(context);
	}

	public static class Builder extends AlertDialog.Builder {
		public Builder(Context context) {
			super(context);
		}
	}
}
