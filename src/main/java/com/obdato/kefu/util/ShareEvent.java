/*
 * Opens the system chooser to share plain text through ACTION_SEND.
 */
package com.obdato.kefu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 分享一段文字: 打开系统的分享 (ACTION_SEND).
 */
public class ShareEvent {
	public void share(Context context, String text) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(send, "分享到");
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, or Android refuses it.
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}

	/** 网页 (js) 交来的分享文字 */
	public void shareForResult(Context context, String text) {
		share(context, text);
	}
}
