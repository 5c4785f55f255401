/*
 * Stand-in for the Sina Weibo OAuth client's background runner: runs one request to the service on
 * its own thread and tells the listener the answer, tagged with the caller's number.
 */
package com.obdato.kefu.sina;

import java.io.IOException;
import java.util.Map;

public class AsyncWeiboRunner {
	private final Weibo mWeibo;

	public AsyncWeiboRunner(Weibo weibo) {
		mWeibo = weibo;
	}

	public void request(final String url, final Map<String, String> params, final String httpMethod,
			final RequestListener listener, final int threadNumber) {
		new Thread() {
			@Override
			public void run() {
				try {
					listener.onComplete(mWeibo.request(url, params, httpMethod, mWeibo.getAccessToken()), threadNumber);
				} catch (WeiboException e) {
					listener.onError(e);
				} catch (IOException e) {
					listener.onIOException(e);
				}
			}
		}.start();
	}

	public interface RequestListener {
		void onComplete(String response, int threadNumber);

		void onIOException(IOException e);

		void onError(WeiboException e);
	}
}
