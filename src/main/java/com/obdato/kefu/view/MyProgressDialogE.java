package com.obdato.kefu.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载框: the loading dialog shown while a page fetches its data.
 */
public class MyProgressDialogE extends ProgressDialog {

	public MyProgressDialogE(Context context) {
		super(context);
		setMessage("加载中，请稍候...");
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}
}
