package com.obdato.kefu.util;

import android.util.Log;

/**
 * 日志工具: the project's log calls, handed on to android.util.Log while DEBUG is on.
 */
public class ULog {
	public static boolean DEBUG = true;

	public static void v(String tag, String msg) {
		if (DEBUG) Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (DEBUG) Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (DEBUG) Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		if (DEBUG) Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (DEBUG) Log.e(tag, String.valueOf(msg));
	}
}
