package com.obdato.kefu.util;

import java.util.Map;

import org.json.JSONObject;

import android.content.Context;

/**
 * 请求地址转义: the request addresses carry JSON in their query (reqParam={"token":...}), whose
 * characters a URI may not hold; they are percent-encoded here.
 */
public class URLEscaping {
	private static final String ALLOWED = "-_.~!*'();:@&=+$,/?%";

	/** Percent-encodes (UTF-8) every character of the query that a URI may not hold. */
	public static String paramsUrlEscaping(String url) {
		if (url == null) {
			return null;
		}
		int q = url.indexOf('?');
		if (q < 0) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url.substring(0, q + 1));
		try {
			for (byte b : url.substring(q + 1).getBytes("UTF-8")) {
				int c = b & 0xff;
				if (c < 0x80 && (Character.isLetterOrDigit(c) || ALLOWED.indexOf(c) >= 0)) {
					sb.append((char) c);
				} else {
					sb.append('%').append(String.format("%02X", c));
				}
			}
		} catch (java.io.UnsupportedEncodingException e) {
			return url;
		}
		return sb.toString();
	}

	/** The request parameters as a JSON object string. */
	public static String MapToJsonStr(Map<String, ?> map, Context context) {
		return new JSONObject(map).toString();
	}
}
