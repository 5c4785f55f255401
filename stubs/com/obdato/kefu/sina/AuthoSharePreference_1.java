/*
 * Stand-in for the Sina Weibo OAuth client's token store: the token the sign-in got, kept in the
 * app's SharedPreferences until clearData (解除绑定).
 */
package com.obdato.kefu.sina;

import android.content.Context;
import android.content.SharedPreferences;

public class AuthoSharePreference_1 {
	private static final String FILE = "weibo_auth";
	private static final String KEY_TOKEN = "token";
	/** OAuth1 的 token secret；OAuth2 登录不写它，保存的只有 token。 */
	private static final String KEY_SECRET = "secret";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static String getToken(Context context) {
		return prefs(context).getString(KEY_TOKEN, "");
	}

	public static String getSecret(Context context) {
		return prefs(context).getString(KEY_SECRET, "");
	}

	public static void putToken(Context context, String token) {
		prefs(context).edit().putString(KEY_TOKEN, token).commit();
	}

	public static void clearData(Context context) {
		prefs(context).edit().clear().commit();
	}
}
