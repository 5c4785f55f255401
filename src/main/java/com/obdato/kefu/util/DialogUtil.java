/*
 * Keeps one MyProgressDialogE reference per instance and shows or closes it only while the
 * Activity given to the constructor is not finishing. The constructor's context is cast to
 * Activity for that check. The context passed to each show call is the one that builds the dialog.
 */
package com.obdato.kefu.util;

import android.app.Activity;
import android.content.Context;

import com.obdato.kefu.view.MyProgressDialogE;

public class DialogUtil {
	private Context mContext;
	private MyProgressDialogE loaddialog;
	
	public DialogUtil(Context context) {
		this.mContext = context;
	}

	public void showLoddingDialog(Context context) {
		if(mContext !=null && !((Activity) mContext).isFinishing()){
			if (loaddialog != null) {
				loaddialog.dismiss();
			}
			showDialog(context);
		}
	}
	
	public void showDialog(Context context){
		if(mContext !=null && !((Activity) mContext).isFinishing()){
			// Replaces the stored reference without dismissing any earlier dialog;
			// showLoddingDialog dismisses the earlier one first.
			loaddialog = new MyProgressDialogE(context);
			loaddialog.show();
		}
	}
	
	public void closeLoddingDialog() {
		
		if (loaddialog != null
				&&loaddialog.isShowing()
				&&mContext !=null 
				&& !((Activity) mContext).isFinishing()) {
			loaddialog.dismiss();
		}
	}

}
