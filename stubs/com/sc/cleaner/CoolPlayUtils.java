/*
 * Stand-in for a third party's JavaScript object that the web pages (phone cleaning, tips) are
 * given as "coolPlayUtils". It keeps whether the page has finished loading, which the screen sets
 * and reads to tell a page that never loaded.
 */
package com.sc.cleaner;

import android.content.Context;
import android.webkit.WebView;

public class CoolPlayUtils {
	private boolean isFinished;

	/** The page's context and web view; the page calls none of the object's own functions here. */
	public CoolPlayUtils(Context context, WebView webView) {
	}

	public void setIsFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}

	public boolean getIsFinished() {
		return isFinished;
	}
}
