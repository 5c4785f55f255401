/*
 * Stand-in for the Baidu location SDK (a device): the options of a LocationClient. The stand-in
 * keeps them only; it always reports Android's last known position once per request.
 */
package com.baidu.location;

public class LocationClientOption {

	String coorType;
	String addrType;
	int scanSpan;
	boolean openGps;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}
}
