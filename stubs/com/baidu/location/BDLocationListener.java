/*
 * Stand-in for the Baidu location SDK (a device): receives the results of a LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	default void onReceivePoi(BDLocation poiLocation) {
	}
}
