/*
 * A mutable pair made of a province's name and its cities. Although the name is plural, cities
 * holds a single City object, not a list.
 */
package com.obdato.kefu.bean;

/**
 * 省份及其城市 (assets/provinceandcity.txt)
 */
public class Province {
	private String name;
	private City cities;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public City getCities() {
		return cities;
	}

	public void setCities(City cities) {
		this.cities = cities;
	}
}
