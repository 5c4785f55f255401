/*
 * Loads drawables by URL, caching soft references in one static map that all instances share under
 * the class lock. A cached drawable that has not been cleared is returned at once. Otherwise null
 * is returned, and a new thread downloads the image, caches it and calls the callback on that
 * thread, printing any exception instead.
 */
package com.obdato.kefu.util;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class OnlineServiceAsyncImageLoader {
	private static HashMap<String, SoftReference<Drawable>> imageCache;

	/**
	 * 构造函数
	 */
	public OnlineServiceAsyncImageLoader() {
		// The shared map is created by the first instance and kept for every later one.
		if (imageCache == null)
			imageCache = new HashMap<String, SoftReference<Drawable>>();
	}

	/**
	 * 异步读取图片方法
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
		synchronized (OnlineServiceAsyncImageLoader.class) {
			if (imageCache.containsKey(imageUrl)) {
				SoftReference<Drawable> softReference = imageCache.get(imageUrl);
				Drawable drawable = softReference.get();
				if (drawable != null) {
					return drawable;
				}
			}
		}
		new Thread() {
			public void run() {
				try {
					final Drawable drawable = Download.getDrawableFromUrl(imageUrl);
					synchronized (OnlineServiceAsyncImageLoader.class) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
					callback.imageLoaded(drawable, imageUrl);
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
