/*
 * Makes blocking HTTP POST calls with HttpURLConnection: form-encoded command messages and
 * multipart file uploads. Both go through read, which returns the body as UTF-8 text only for
 * status 200 and an "ERROR:" text otherwise. sendHttpsReq turns every exception into such text,
 * while postUpload lets I/O errors propagate as IOException. Because the calls block, they must
 * not run on Android's main thread.
 */
package com.api.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 与 IM 服务器和图片服务器的 HTTP(S) 通讯。失败时返回以 "ERROR" 开头的文本。
 */
public class HttpsUtils {
	/**
	 * Fixed 15-second connect and read timeout for form requests; uploads use the caller's value
	 * instead.
	 */
	private static final int TIMEOUT = 15000;

	private static String read(HttpURLConnection conn) throws IOException {
		// Any status other than 200, for example 500, becomes "ERROR:服务器返回500", and the body is
		// not read.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return "ERROR:服务器返回" + conn.getResponseCode();
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			// Bytes are collected first and decoded once, so a multi-byte UTF-8 character split
			// across buffer reads stays intact.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/** 以表单参数 data 提交一个请求报文, 返回应答 */
	public String sendHttpsReq(String req, String url) {
		HttpURLConnection conn = null;
		try {
			// The whole message is URL-encoded as the single form field data; for example, "<a>"
			// becomes data=%3Ca%3E.
			byte[] body = ("data=" + URLEncoder.encode(req, "UTF-8")).getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return read(conn);
		} catch (Exception e) {
			return "ERROR:" + e;
		} finally {
			if (conn != null) {
				// Runs on success and on failure alike, after read has closed the input stream.
				conn.disconnect();
			}
		}
	}

	/** 以 multipart/form-data 上传文件(字段 name), timeOut 为毫秒 */
	public String postUpload(String name, File file, String url, String timeOut) throws IOException {
		// The current time makes the boundary differ from call to call.
		String boundary = "----imapi" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Parsed only after the connection is opened. A non-numeric timeOut such as "abc"
			// surfaces as IOException "timeOut: abc".
			int timeout = Integer.parseInt(timeOut);
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			// The closing boundary has the two trailing dashes that end the multipart body.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (NumberFormatException e) {
			throw new IOException("timeOut: " + timeOut);
		} finally {
			// Disconnects even when the write or read throws.
			conn.disconnect();
		}
	}
}
