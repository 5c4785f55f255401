package com.obdato.kefu.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import com.obdato.kefu.bean.ObjectSerializer;

/**
 * 3DES 加密 (DESede/CBC/PKCS5Padding, Base64 output) of the values the requests carry.
 */
public class DES3 {
	// 密钥与向量: placeholders like the project's other keys; the real ones come with the back end.
	static final String secretKey = "YOUR_DES3_SECRET_KEY_24B";
	static final String iv = "YOUR_IV8";
	static final String encoding = "UTF-8";

	public static String encrypt(String plainText) throws Exception {
		return encrypt(plainText, secretKey, iv);
	}

	public static String encrypt(String plainText, String key, String ivStr) throws Exception {
		SecretKey deskey = SecretKeyFactory.getInstance("desede")
				.generateSecret(new DESedeKeySpec(key.getBytes(encoding)));
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, deskey, new IvParameterSpec(ivStr.getBytes(encoding)));
		return ObjectSerializer.encodeBytes(cipher.doFinal(plainText.getBytes(encoding)));
	}
}
