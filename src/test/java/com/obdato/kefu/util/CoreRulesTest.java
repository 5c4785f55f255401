/*
 * Pins the encodings that requests depend on. DES3 output must decrypt with the class's own key
 * and IV, MD5 must give lower-case hex, URL escaping must keep a JSON query intact, and JSONUtil
 * must map beans. Where possible a result is checked against an independent source, such as a JDK
 * Cipher, a known digest or java.net.URI, rather than against the same helper.
 */
package com.obdato.kefu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.URI;
import java.net.URLDecoder;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obdato.kefu.bean.ObjectSerializer;
import com.obdato.kefu.bean.ParamQuery;
import com.obdato.kefu.bean.ParamQueryItems;

/** The encodings the requests rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	@Test
	public void des3EncryptsSoThatTheKeyHolderGetsTheTextBack() throws Exception {
		String sealed = DES3.encrypt("18900001111");
		// Decrypts with the JDK's DESede in CBC mode with PKCS5 padding, built from DES3.secretKey
		// and DES3.iv, so any other mode, key or IV in DES3 fails the test.
		Cipher c = Cipher.getInstance("desede/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(DES3.secretKey.getBytes("UTF-8"))),
				new IvParameterSpec(DES3.iv.getBytes("UTF-8")));
		// The text that encrypt returns is what ObjectSerializer.decodeBytes turns back into
		// cipher bytes.
		assertEquals("18900001111", new String(c.doFinal(ObjectSerializer.decodeBytes(sealed)), "UTF-8"));
	}

	@Test
	public void md5SignIsLowerCaseHex() {
		// The known MD5 of abc; upper case, or a byte such as 01 written without its leading zero,
		// would not match.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Helper.MD5Encode("abc"));
	}

	@Test
	public void urlEscapingMakesTheJsonQueryAValidUriAndKeepsIt() throws Exception {
		// The query holds quotes, braces, a space and a #, all of which java.net.URI would reject
		// or misread if left unescaped.
		String url = "http://api.service.example:8004/a?reqParam={\"token\":\"T 1\",\"name\":\"南京#1\"}&x=1";
		String escaped = URLEscaping.paramsUrlEscaping(url);
		URI uri = new URI(escaped);
		// A null fragment shows that the # in 南京#1 was escaped instead of cutting the query short.
		assertNull(uri.getFragment());
		// Decoding the raw query gives back the original text exactly.
		assertEquals("reqParam={\"token\":\"T 1\",\"name\":\"南京#1\"}&x=1", URLDecoder.decode(uri.getRawQuery(), "UTF-8"));
	}

	@Test
	public void jsonMapsABeanWithItsListAndRefusesMalformedText() {
		ParamQuery q = new JSONUtil<ParamQuery>().JsonStrToObject(
				"{\"items\":[{\"paramName\":\"playPhoneUrl\",\"paramUrl\":\"http://a/b\"}]}", ParamQuery.class);
		assertEquals("http://a/b", q.getItems().get(0).getParamUrl());
		List<ParamQueryItems> list = new JSONUtil<ParamQueryItems>()
				.JsonStrToObjectList("[{\"paramName\":\"n1\"},{\"paramName\":\"n2\"}]", ParamQueryItems.class);
		assertEquals("n2", list.get(1).getParamName());
		// Malformed JSON gives null rather than an exception, and so does an object where a list
		// is expected.
		assertNull(new JSONUtil<ParamQuery>().JsonStrToObject("{items:", ParamQuery.class));
		assertNull(new JSONUtil<ParamQueryItems>().JsonStrToObjectList("{}", ParamQueryItems.class));
	}
}
