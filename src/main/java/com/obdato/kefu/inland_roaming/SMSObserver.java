/*
 * Forwards content-change notifications to a Handler. Each onChange, whatever selfChange is,
 * becomes an empty message with what 0, and nothing else about the change is passed on.
 */
package com.obdato.kefu.inland_roaming;

import android.database.ContentObserver;
import android.os.Handler;

import com.obdato.kefu.util.ULog;

/**
 * 短信内容监听，每次内容变化会回调onChange方法并通知handler
 *
 */
public class SMSObserver extends ContentObserver {
	private static final String SMS_URI_ALL = "content://sms/";

	private static final String TAG = "SMSObserver";

	private static final String SMS_URI_INBOX = "content://sms/inbox";
	private static final String SMS_URI_SEND = "content://sms/sent";
	private static final String SMS_URI_DRAFT = "content://sms/draft";
	private static final String SMS_URI_OUTBOX = "content://sms/outbox";
	private static final String SMS_URI_FAILED = "content://sms/failed";
	private static final String SMS_URI_QUEUED = "content://sms/queued";
	private Handler handler = null;

	public SMSObserver(Handler handler) {
		// Passing the handler to the superclass makes the change callbacks run on that handler's
		// thread.
		super(handler);
		ULog.i(TAG, "onNew");
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		ULog.i(TAG, "onChange");
		if (handler != null)
			handler.sendEmptyMessage(0);
	}
}
