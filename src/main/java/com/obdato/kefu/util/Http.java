/*
 * Sends GET requests and reads response bodies. GetPostRequestAutoRefreshUtil also uses read.
 */
package com.obdato.kefu.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单 GET 请求: the body of a 200 answer as UTF-8 text; any other status throws.
 */
public class Http {
	private static final int TIMEOUT = 15 * 1000;

	public static String get(String url) throws IOException {
		// The URL is passed through URLEscaping.paramsUrlEscaping before it is opened.
		HttpURLConnection conn = (HttpURLConnection) new URL(URLEscaping.paramsUrlEscaping(url)).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try {
			// Throwing on any non-200 status lets callers treat every failure alike.
			// GetPostRequestAutoRefreshUtil turns it into "".
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			return read(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * The whole body is buffered before decoding as UTF-8, so a character split across two
	 * 4096-byte reads stays intact. The stream is closed here.
	 */
	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
