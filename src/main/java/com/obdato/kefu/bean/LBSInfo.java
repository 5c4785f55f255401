/*
 * Holds two double coordinates plus province and city strings, with a readable toString.
 */
package com.obdato.kefu.bean;

public class LBSInfo {
	private double longitude;
	private double dimensionality;
	private String province;
	private String city;

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getDimensionality() {
		return dimensionality;
	}

	public void setDimensionality(double dimensionality) {
		this.dimensionality = dimensionality;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public String toString() {
		// Concatenates all four values; doubles print in Java's default form and null strings
		// print as null. For example, longitude 116.4 with nothing else set gives LBSInfo
		// [longitude=116.4, dimensionality=0.0, province=null, city=null].
		return "LBSInfo [longitude=" + longitude + ", dimensionality=" + dimensionality + ", province=" + province
				+ ", city=" + city + "]";
	}
}
