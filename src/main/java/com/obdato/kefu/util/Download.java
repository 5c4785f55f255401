/*
 * Downloads an image URL into a Drawable on the calling thread, with 15-second connect and read
 * timeouts. Any exception is logged and gives null.
 */
package com.obdato.kefu.util;

import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片下载。失败时为 null。
 */
public class Download {

	public static Drawable getDrawableFromUrl(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			try {
				// createFromStream may also return null when the data can't be decoded.
				return Drawable.createFromStream(in, url);
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			ULog.e("Download", "getDrawableFromUrl " + url + ": " + e);
			return null;
		}
	}
}
