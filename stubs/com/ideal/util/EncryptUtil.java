/*
 * Stand-in for a third party's encryption utility (the "1" encryptType of initParam): it turns
 * the parameter string handed to a partner's page into an opaque one. Here a plain reversible
 * transformation, Base64 of the UTF-8 bytes; no key is involved.
 */
package com.ideal.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class EncryptUtil {

	public static String encrypt(String plainText) {
		if (plainText == null) {
			return null;
		}
		return Base64.getEncoder().encodeToString(plainText.getBytes(StandardCharsets.UTF_8));
	}
}
