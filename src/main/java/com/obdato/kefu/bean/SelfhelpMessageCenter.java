/*
 * One row keyed by province name, with one number for new cards and one for old cards, all kept as
 * strings.
 */
package com.obdato.kefu.bean;

/**
 * 各省短信中心号码（新卡与原卡）
 */
public class SelfhelpMessageCenter {
	private String province;
	private String newTelphone;
	private String oldTelphone;

	public String getProvince() {
		return province;
	}

	public String getNewTelphone() {
		return newTelphone;
	}

	public String getOldTelphone() {
		return oldTelphone;
	}
}
