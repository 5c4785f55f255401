/*
 * Stand-in for the Baidu map SDK (a renderer): makes marker pictures.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return bitmap == null ? null : new BitmapDescriptor(bitmap);
	}
}
