/*
 * Loads network images off the main thread. Each call first checks a per-URL cache of soft
 * references. On a miss it starts a new download thread, stores the result and posts it to the
 * callback on the main thread.
 */
package com.obdato.kefu.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 异步加载网络图片: 每张图在新线程里下载, 按地址缓存 (软引用), 下载完在主线程回调.
 */
public class ServerNetAsyncImageLoader {

	/**
	 * A ConcurrentHashMap lets download threads write while callers read. Soft references let the
	 * garbage collector drop images, and a dropped image is downloaded again on the next call.
	 */
	private ConcurrentHashMap<String, SoftReference<Drawable>> imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();

	/**
	 * 缓存里有就直接返回; 否则返回 null, 下载完成后在主线程调用 callback (下载失败不回调).
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
		SoftReference<Drawable> softReference = imageCache.get(imageUrl);
		if (softReference != null && softReference.get() != null) {
			return softReference.get();
		}
		// This Handler is bound to the main looper, so imageLoaded always runs on the main thread.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				callback.imageLoaded((Drawable) msg.obj, imageUrl);
			}
		};
		// In-flight downloads are not tracked. Two calls for the same uncached URL each download
		// it and each call back.
		new Thread() {
			public void run() {
				try {
					InputStream in = new URL(imageUrl).openStream();
					Drawable drawable = Drawable.createFromStream(in, "src");
					in.close();
					// An image that can't be decoded is neither cached nor reported.
					if (drawable != null) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
						handler.sendMessage(handler.obtainMessage(0, drawable));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		return null;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
