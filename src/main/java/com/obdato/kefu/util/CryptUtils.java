/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. Ciphertext bytes are
 * turned into text with ObjectSerializer.encodeBytes and back with decodeBytes. Both methods take
 * the key and IV as strings. Both return null when the key is null or not exactly 16 characters
 * long.
 */
package com.obdato.kefu.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.obdato.kefu.bean.ObjectSerializer;

/**
 * 加解密工具类
 * 
 * 
 */
public class CryptUtils {
	/* 加密功能 */
	public static String Encrypt(String SKEY, String IVSTR, String paramString)
			throws Exception {
		String str = null;

		if ((SKEY != null) && (SKEY.length() == 16)) {
			SecretKeySpec localSecretKeySpec = new SecretKeySpec(
					SKEY.getBytes(), "AES");
			Cipher localCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			// Mode 1 is Cipher.ENCRYPT_MODE. The IV bytes must be 16 long or init throws, and
			// Encrypt lets that exception propagate.
			localCipher.init(1, localSecretKeySpec, new IvParameterSpec(
					IVSTR.getBytes()));
			str = ObjectSerializer.encodeBytes(localCipher.doFinal(paramString
					.getBytes()));
		}
		return str;
	}

	/* 解密 */
	public static String Decrypt(String SKEY, String IVSTR, String paramString)
			throws Exception {
		String str1 = null;
		if (SKEY == null) {
			return str1;
		}
		// 判断Key是否为16位
		if (SKEY.length() != 16)
			return str1;
		// Unlike Encrypt, any failure here, such as a wrong key, bad padding or undecodable input,
		// is swallowed and yields null.
		try {
			byte[] raw = SKEY.getBytes("ASCII");

			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(IVSTR.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			byte[] encrypted = ObjectSerializer.decodeBytes(paramString);// 先解码
			byte[] original = cipher.doFinal(encrypted);
			String originalString = new String(original);
			return originalString;
		} catch (Exception e) {
		}

		return null;
	}
}
