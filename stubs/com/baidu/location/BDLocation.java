/*
 * Stand-in for the Baidu location SDK (a device): one position result, made by the stand-in
 * LocationClient from Android's last known Location and Geocoder address.
 */
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

	double latitude;
	double longitude;
	float radius;
	long time;
	String province;
	String city;
	String addrStr;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	/** The fix's time as "yyyy-MM-dd HH:mm:ss". */
	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
