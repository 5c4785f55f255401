/*
 * Stand-in for the Baidu map SDK (a renderer): initialization keeps the application context, which
 * the geocoder stand-in asks Android's Geocoder through.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context context;

	public static void initialize(Context appContext) {
		context = appContext;
	}

	/** The context given to initialize (the stand-in's own hook, for GeoCoder). */
	public static Context context() {
		return context;
	}
}
