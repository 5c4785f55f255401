/*
 * Loads images by URL, backed by a process-wide cache of soft references. loadDrawable returns a
 * cached drawable at once if it is still referenced. Otherwise it returns null, downloads on a new
 * thread, stores the result and delivers it through ImageCallback on the caller's thread via a
 * Handler. The cache is static, so all instances share it. Access is synchronized on the map
 * because the caller's thread and the download threads both touch it.
 */
package com.obdato.kefu.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AsyncImageLoader {

	private static HashMap<String, SoftReference<Drawable>> imageCache;

	static {
		imageCache = new HashMap<String, SoftReference<Drawable>>();
	}

	public AsyncImageLoader() {
		if (imageCache == null) {
			imageCache = new HashMap<String, SoftReference<Drawable>>();
		}
	}

	public Drawable loadDrawable(final Context context, final String url,
			final ImageView imageView, final ImageCallback callback) {
		Drawable drawable = null;
		try {
			synchronized (imageCache) {
				if (imageCache.containsKey(url)) {
					SoftReference<Drawable> softReference = imageCache.get(url);
					// The soft reference may have been cleared by the garbage collector; a null
					// here falls through to a fresh download.
					drawable = softReference.get();
					if (drawable != null) {
						return drawable;
					}
				}
			}
			// Created on the calling thread, so that thread needs a Looper, and imageLoaded runs
			// there.
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					Drawable drawable = (Drawable) msg.obj;
					callback.imageLoaded(drawable, imageView, url);
				}
			};
			new Thread() {
				@Override
				public void run() {
					Drawable drawable = Download.getDrawableFromUrl(url);
					synchronized (imageCache) {
						// A null download result is cached too; the next lookup finds a null
						// referent and downloads again.
						imageCache.put(url, new SoftReference<Drawable>(drawable));
					}
					Message msg = handler.obtainMessage(0, drawable);
					handler.sendMessage(msg);
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return drawable;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable drawable, ImageView imageView,
				String imageUrl);
	}
}
