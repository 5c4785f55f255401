/*
 * A mutable holder for one city ID string, read and written through its getter and setter.
 */
package com.obdato.kefu.bean;

public class OnlineService {
	private String city_id;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
}
