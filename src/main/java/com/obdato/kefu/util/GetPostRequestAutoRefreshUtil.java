package com.obdato.kefu.util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import android.content.Context;
import android.os.Handler;

import com.obdato.kefu.dao.TokenDao;

/**
 * GET/POST 请求 that retry by themselves: a failed request is sent once more, and a request whose
 * parameters are given as a map is sent again with a fresh token. Each returns the answer's body,
 * or "" when there is none.
 */
public class GetPostRequestAutoRefreshUtil {
	private static final String TAG = "GetPostRequest";
	private static final int TIMEOUT = 15 * 1000;
	private static final String REQPARAM = "reqParam=";

	public static String HttpGetRequest(String url, Context context) {
		String result = HttpGetRequestNoRefresh(url, context);
		return result.length() > 0 ? result : HttpGetRequestNoRefresh(url, context);
	}

	/**
	 * map holds the parameters of the url's reqParam: an address that ends with "reqParam=" gets
	 * them as JSON. When the request fails, the token is fetched again and the request is rebuilt
	 * from the map with it.
	 */
	public static String HttpGetRequest(String url, Map<String, Object> map, Context context) {
		int at = url.indexOf(REQPARAM);
		boolean bare = at >= 0 && url.endsWith(REQPARAM) && map != null;
		String result = HttpGetRequestNoRefresh(bare ? url + URLEscaping.MapToJsonStr(map, context) : url, context);
		if (result.length() > 0 || map == null || at < 0) {
			return result;
		}
		TokenDao.getTokenParameter(context, GlobalVar.appVersionCode);
		map.put("token", GlobalVar.Token);
		return HttpGetRequestNoRefresh(url.substring(0, at + REQPARAM.length())
				+ URLEscaping.MapToJsonStr(map, context), context);
	}

	public static String HttpGetRequestNoRefresh(String url, Context context) {
		try {
			return Http.get(url);
		} catch (Exception e) {
			ULog.e(TAG, "GET " + url + ": " + e);
			return "";
		}
	}

	public static String HttpPostRequest(String url, String params, Context context) {
		String result = post(url, params);
		return result.length() > 0 ? result : post(url, params);
	}

	public static String HttpPostRequest(String url, Map<String, Object> map, Context context) {
		return HttpPostRequest(url, URLEscaping.MapToJsonStr(map, context), context);
	}

	private static String post(String url, String body) {
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK ? Http.read(conn.getInputStream()) : "";
		} catch (Exception e) {
			ULog.e(TAG, "POST " + url + ": " + e);
			return "";
		}
	}

	/**
	 * 上传文件: a multipart POST of the params and files. The handler gets 200 with the answer's
	 * body, or 0 with the status line when the server refuses.
	 */
	public static void post(String url, Map<String, String> params, Map<String, File> files, Handler handler)
			throws IOException {
		String boundary = "----kefu" + System.currentTimeMillis();
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			try {
				for (Map.Entry<String, String> e : params.entrySet()) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
				}
				for (Map.Entry<String, File> e : files.entrySet()) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
							+ e.getKey() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(e.getValue());
					try {
						byte[] buffer = new byte[4096];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
				out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			} finally {
				out.close();
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				handler.obtainMessage(200, Http.read(conn.getInputStream())).sendToTarget();
			} else {
				handler.obtainMessage(0, code + " " + conn.getResponseMessage()).sendToTarget();
			}
		} finally {
			conn.disconnect();
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(URLEscaping.paramsUrlEscaping(url)).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		return conn;
	}
}
