/*
 * Stand-in for the Baidu map SDK (a renderer): the map's centre, zoom level and tilt.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

	public final LatLng target;
	public final float zoom;
	public final float overlook;

	MapStatus(LatLng target, float zoom, float overlook) {
		this.target = target;
		this.zoom = zoom;
		this.overlook = overlook;
	}

	/**
	 * This builder has no rotate setting, unlike the Baidu map SDK's builder, which also sets
	 * rotation.
	 */
	public static class Builder {
		private LatLng target;
		private float zoom = 12;
		private float overlook;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public Builder overlook(float overlook) {
			this.overlook = overlook;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, zoom, overlook);
		}
	}
}
