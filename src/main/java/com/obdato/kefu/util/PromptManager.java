/*
 * Keeps one loading dialog, and the Activity that showed it, in static fields shared by all
 * callers. Showing for a new Activity first dismisses the previous one's dialog; showing again for
 * the same one replaces its dialog; closing dismisses it and clears both fields. Every context is
 * cast to Activity, and a failed cast is caught and printed.
 */
package com.obdato.kefu.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.obdato.kefu.view.MyProgressDialogE;

public class PromptManager {
	public static Context mContext;
	public static MyProgressDialogE loaddialog;
	public static View loadMoreView;
	public static ProgressDialog dialog;

	public static void showLoddingDialog(Context context) {
		try {
			if (mContext != context) {
				// A dialog is dismissed only while its Activity is not finishing; the fields are
				// cleared either way.
				if (mContext != null && !((Activity) mContext).isFinishing()) {
					if (loaddialog != null) {
						loaddialog.dismiss();
					}
				}
				loaddialog = null;
				mContext = null;
			}
			if (context != null && !((Activity) context).isFinishing()) {
				mContext = context;
				if (loaddialog != null) {
					loaddialog.dismiss();
				}
				PromptManager view = new PromptManager();
				view.showDialog(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showDialog(Context context) {
		try {
			if (context != null && !((Activity) context).isFinishing()) {
				loaddialog = new MyProgressDialogE(context);
				loaddialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void closeLoddingDialog() {
		try {
			if (mContext != null && !((Activity) mContext).isFinishing()) {
				if (loaddialog != null && loaddialog.isShowing()) {
					loaddialog.dismiss();
				}
			}
			// mContext and loaddialog are cleared even when nothing was dismissed, so the next show
			// starts from a fresh dialog.
			mContext = null;
			loaddialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
