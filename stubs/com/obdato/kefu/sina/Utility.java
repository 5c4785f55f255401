/*
 * Stand-in for the Sina Weibo OAuth client's HTTP helper: sends one request to the service (here
 * the local back-end stand-in) with the authorization header set by setAuthorization, and gives
 * back the answer's text; an HTTP error becomes a WeiboException.
 */
package com.obdato.kefu.sina;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends one request through HttpURLConnection with 20-second timeouts, encoding params as UTF-8
 * form pairs. For GET they go on the URL after "?" or "&"; for POST they form the body. The
 * Authorization header is added only when a header set by setAuthorization, shared by every
 * caller, and a token are both present. Any status other than 200, including other 2xx, throws
 * WeiboException carrying the body text and the code.
 */
public class Utility {
	private static Oauth2AccessTokenHeader authorization;

	public static void setAuthorization(Oauth2AccessTokenHeader auth) {
		authorization = auth;
	}

	/** GET 时参数放在地址里，POST 时放在表单里。 */
	public static String openUrl(String url, String method, Map<String, String> params, AccessToken token)
			throws WeiboException, IOException {
		String query = encode(params);
		boolean post = "POST".equals(method);
		if (!post && query.length() > 0) {
			url = url + (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		conn.setRequestMethod(post ? "POST" : "GET");
		if (authorization != null && token != null) {
			conn.setRequestProperty("Authorization", authorization.getWeiboAuthHeader(token));
		}
		if (post) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(query.getBytes("UTF-8"));
			out.close();
		}
		int code = conn.getResponseCode();
		InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
		String text = read(in);
		conn.disconnect();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new WeiboException(text, code);
		}
		return text;
	}

	private static String encode(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toString("UTF-8");
	}
}
