/*
 * A request for a URL is served from a static map of soft references shared by all instances when
 * the bitmap is there. Otherwise a new thread downloads and decodes the image, stores it, and
 * posts it to the main looper. Each instance records the latest URL asked for by each ImageView
 * and applies a posted result only while it still matches. Soft references let the VM drop bitmaps
 * when memory runs low; the next request for such a URL downloads it again.
 */
package com.obdato.kefu.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.obdato.kefu.util.ULog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 网络图片加载: 图片按URL存在所有实例共用的内存缓存里, 缓存中没有时在后台线程下载, 下载完在主线程显示.
 * 列表的行会被复用, 所以只有ImageView最后一次请求的图片才会显示到它上面.
 */
public class MyImageLoader {
	private static final String TAG = "MyImageLoader";
	/**
	 * Fifteen seconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 15 * 1000;
	private static final Map<String, SoftReference<Bitmap>> imageCache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	/**
	 * Weak keys let discarded views be collected; the map is synchronized because callers and the
	 * main-thread runnable both use it.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int screenWidth;

	public MyImageLoader(Context context) {
		// Read once here; used only for scaled decodes.
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * @param isLoadOnlyFromCache 列表正在滑动(mBusy)时为true: 只取缓存, 不下载
	 * @param isScale 照片类大图(网点、资讯图片)为true: 按屏幕宽度缩小采样后显示; 图标原样显示
	 */
	public void DisplayImage(final String url, final ImageView imageView, boolean isLoadOnlyFromCache,
			final boolean isScale) {
		if (TextUtils.isEmpty(url) || imageView == null) {
			return;
		}
		// Recorded before the cache check, so an older pending download for this view is ignored
		// even when this request is served from the cache.
		imageViews.put(imageView, url);
		SoftReference<Bitmap> ref = imageCache.get(url);
		Bitmap cached = ref == null ? null : ref.get();
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (isLoadOnlyFromCache) {
			return;
		}
		// Each miss starts its own thread, so concurrent requests for the same uncached URL each
		// download it.
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url, isScale);
				// Failures are not cached, so a later request for the URL tries again.
				if (bitmap == null) {
					return;
				}
				imageCache.put(url, new SoftReference<Bitmap>(bitmap));
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Example: a recycled row asks for a.png and then b.png; when a.png
						// arrives the map holds b.png for that view, so a.png is cached but not
						// shown.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}

	/** 清空内存缓存 */
	public void clearCache() {
		// Clears only the shared cache; downloads already running still finish and refill it.
		imageCache.clear();
	}

	private Bitmap download(String url, boolean isScale) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any final status other than 200 yields null, and the view keeps whatever it showed.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				ULog.w(TAG, "HTTP " + conn.getResponseCode() + " " + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The whole body is buffered so it can be decoded twice, once for bounds and once for
			// pixels.
			byte[] data = out.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (isScale && screenWidth > 0) {
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				int sample = 1;
				// Doubles the sample while half the width still reaches the screen width: for
				// outWidth 3000 and a 720 screen, 1500 gives 2, 750 gives 4, 375 stops, so
				// decoding happens at about 750 wide.
				while (options.outWidth / (sample * 2) >= screenWidth) {
					sample *= 2;
				}
				options.inJustDecodeBounds = false;
				options.inSampleSize = sample;
			}
			// BitmapFactory returns null when the bytes are not a decodable image.
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			ULog.w(TAG, "load " + url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
