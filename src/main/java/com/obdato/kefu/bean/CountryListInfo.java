/*
 * Wraps a result code and a list of Country entries; items has no setter and is null until filled.
 */
package com.obdato.kefu.bean;

import java.util.List;

/** 目的地国家列表的应答 (按大洲 MoreCountryList, 按名称 HotCountryList?countryName=) */
public class CountryListInfo {
	private String resCode;
	private List<Country> items;

	public String getResCode() {
		return resCode;
	}

	public List<Country> getItems() {
		return items;
	}
}
