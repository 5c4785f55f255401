/*
 * Getter and setter share the caller's array itself, not a copy.
 */
package com.obdato.kefu.bean;

/**
 * 一个省的城市名
 */
public class City {
	private String[] city;

	public String[] getCity() {
		return city;
	}

	public void setCity(String[] city) {
		this.city = city;
	}
}
