package com.obdato.kefu.bean;

import android.util.Base64;

/**
 * Base64 for the bytes that the encryption utilities put into requests.
 */
public class ObjectSerializer {

	public static String encodeBytes(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static byte[] decodeBytes(String str) {
		return Base64.decode(str, Base64.NO_WRAP);
	}
}
