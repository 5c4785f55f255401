/*
 * Stand-in for the Baidu map SDK (a renderer): the map of a MapView. It keeps what the screen puts
 * on it (markers, the info window, the status, the location layer) and has its MapView draw them.
 */
package com.baidu.mapapi.map;

import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	private final MapView view;
	int mapType = MAP_TYPE_NORMAL;
	MapStatus status = new MapStatus(null, 12, 0);
	final List<MarkerOptions> markers = new ArrayList<>();
	InfoWindow infoWindow;
	boolean myLocationEnabled;
	MyLocationData myLocation;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
		view.invalidate();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
		view.invalidate();
	}

	/** Adds a marker; other kinds of overlay are not drawn by the stand-in. */
	public void addOverlay(OverlayOptions options) {
		if (options instanceof MarkerOptions && ((MarkerOptions) options).position != null) {
			markers.add((MarkerOptions) options);
			view.invalidate();
		}
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.status;
		view.requestLayout();
		view.invalidate();
	}

	/** Shows the window, replacing the one shown before. */
	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		view.addView(window.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow.view);
			infoWindow = null;
		}
	}
}
