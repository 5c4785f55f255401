/*
 * Stores boolean switches by key in the private "session" SharedPreferences file, so they survive
 * restarts. The lazy singleton keeps no state of its own.
 */
package com.obdato.kefu.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 会话设置：按键保存的开关（如拨号助手的"不再提示"），存于 SharedPreferences，重启后仍在。
 */
public class SessionManger {
	private static SessionManger instance = null;

	public static SessionManger getInstance() {
		if (instance == null) {
			instance = new SessionManger();
		}
		return instance;
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("session", Context.MODE_PRIVATE);
	}

	public void put(Context context, String key, boolean value) {
		// commit writes synchronously and returns whether it succeeded. That result is ignored
		// here.
		prefs(context).edit().putBoolean(key, value).commit();
	}

	/** 未保存过的键返回 null */
	public Object get(Context context, String key) {
		// Values saved through put come back as Boolean, so callers must cast.
		return prefs(context).getAll().get(key);
	}
}
