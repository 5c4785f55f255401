/*
 * Wraps a result code and a list of InternationalRoamingInfo items, both read-only and null until
 * filled.
 */
package com.obdato.kefu.bean;

import java.util.List;

/** 热门旅行目的地的应答 (HotCountryList) */
public class InternationalRoam {
	private String resCode;
	private List<InternationalRoamingInfo> items;

	public String getResCode() {
		return resCode;
	}

	public List<InternationalRoamingInfo> getItems() {
		return items;
	}
}
