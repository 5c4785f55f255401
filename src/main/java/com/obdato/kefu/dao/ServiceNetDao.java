/*
 * Two static helpers for the branch detail screen. The first turns the detail reply text into a
 * NearListDetail. The second downloads a picture on a new thread and posts the Bitmap back through
 * the given Handler under 0x134.
 */
package com.obdato.kefu.dao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obdato.kefu.bean.NearListDetail;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.ULog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 服务网点详情：解析网点详情应答，加载网点图片
 */
public class ServiceNetDao {
	private static final String TAG = "ServiceNetDao";
	/** 网点图片加载完成的消息，Bundle 里 "mBitmap" 为图片（失败时为空） */
	public static final int MSG_IMAGE = 0x134;

	/**
	 * 网点详情 (GetNearColumnInfo) 的应答转为 NearListDetail；应答为一个元素的数组时取其元素，空或解析失败时为 null
	 */
	public static NearListDetail NearListDetail(String result) {
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		// Trims first so that whitespace around the text does not hide the brackets.
		result = result.trim();
		if (result.startsWith("[") && result.endsWith("]")) {
			// Removes one outer pair of brackets, so "[{...}]" becomes "{...}". With several
			// elements the remaining text is a comma-separated series, not one object.
			result = result.substring(1, result.lastIndexOf("]"));
		}
		return new JSONUtil<NearListDetail>().JsonStrToObject(result, NearListDetail.class);
	}

	/**
	 * 在子线程中加载网点图片，结果以 0x134 消息发给 handler
	 */
	public static void getImageFromUrl(final String picURL, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(picURL).openConnection();
					// Sets a ten-second limit on connecting and another on reading, so a stalled
					// server cannot hold this thread without end.
					conn.setConnectTimeout(10 * 1000);
					conn.setReadTimeout(10 * 1000);
					InputStream in = conn.getInputStream();
					// decodeStream returns null for data it cannot decode, and that null is sent
					// the same way as a failure.
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					ULog.d(TAG, "网点图片加载失败：" + picURL + " " + e);
				}
				// Sent on success and on failure alike, so the receiver has to treat a null
				// "mBitmap" as a failed load.
				Message msg = Message.obtain(handler, MSG_IMAGE);
				Bundle data = new Bundle();
				data.putParcelable("mBitmap", bitmap);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}).start();
	}
}
