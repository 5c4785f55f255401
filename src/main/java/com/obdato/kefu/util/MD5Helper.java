/*
 * Hashes a string with MD5 and returns lower-case hex.
 */
package com.obdato.kefu.util;

import java.security.MessageDigest;

/**
 * MD5 签名: the lower-case hex MD5 of a string's UTF-8 bytes.
 */
public class MD5Helper {

	public static String MD5Encode(String origin) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// & 0xff maps the signed byte to 0..255, so -1 prints as "ff". %02x pads to two
				// digits.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			ULog.e("MD5Helper", e.toString());
			// If the digest or the encoding is unavailable, the result is "".
			return "";
		}
	}

	public static String generateMD5(String origin) {
		return MD5Encode(origin);
	}
}
