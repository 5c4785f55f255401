/*
 * Holds one city name, read-only, with no setter or constructor.
 */
package com.obdato.kefu.bean;

/**
 * 省名片/城市列表接口里的一个城市
 */
public class InlandCityItem {
	private String name;

	public String getName() {
		return name;
	}
}
