/*
 * Stand-in for the Baidu map SDK's search (a map service): receives a GeoCoder's results.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
