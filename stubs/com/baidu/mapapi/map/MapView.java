/*
 * Stand-in for the Baidu map SDK (a renderer): a plain map view. It draws a blank map with the
 * markers and the location layer at their places around the status's centre (Web Mercator, 256 px
 * tiles at the zoom level) and lays the info window out above its point; no tiles are fetched.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.hideInfoWindow();
		map.markers.clear();
	}

	/** Where a point is drawn in this view, or null while the map has no centre. */
	PointF toScreen(double lat, double lng) {
		LatLng c = map.status.target;
		if (c == null) {
			return null;
		}
		double scale = 256 * Math.pow(2, map.status.zoom) * getResources().getDisplayMetrics().density;
		return new PointF((float) (getWidth() / 2.0 + (x(lng) - x(c.longitude)) * scale),
				(float) (getHeight() / 2.0 + (y(lat) - y(c.latitude)) * scale));
	}

	private static double x(double lng) {
		return (lng + 180) / 360;
	}

	private static double y(double lat) {
		double s = Math.sin(Math.toRadians(lat));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow w = map.infoWindow;
		PointF p = w == null ? null : toScreen(w.position.latitude, w.position.longitude);
		if (p != null) {
			View v = w.view;
			int l = (int) p.x - v.getMeasuredWidth() / 2;
			int b = (int) p.y + w.yOffset;
			v.layout(l, b - v.getMeasuredHeight(), l + v.getMeasuredWidth(), b);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(map.mapType == BaiduMap.MAP_TYPE_SATELLITE ? Color.rgb(0x4a, 0x5a, 0x3a)
				: Color.rgb(0xf2, 0xef, 0xe6));
		for (MarkerOptions m : map.markers) {
			PointF p = toScreen(m.position.latitude, m.position.longitude);
			if (p != null && m.icon != null) {
				canvas.drawBitmap(m.icon.bitmap, p.x - m.icon.bitmap.getWidth() / 2f,
						p.y - m.icon.bitmap.getHeight(), null);
			}
		}
		MyLocationData me = map.myLocation;
		PointF p = me == null || !map.myLocationEnabled ? null : toScreen(me.latitude, me.longitude);
		if (p != null) {
			paint.setColor(Color.rgb(0x1e, 0x78, 0xe6));
			canvas.drawCircle(p.x, p.y, 10 * getResources().getDisplayMetrics().density, paint);
		}
	}
}
