/*
 * Holds a read-only result code, description and attribution text; there are no setters, so they
 * are set only reflectively.
 */
package com.obdato.kefu.bean;

/** 号码归属地查询的应答 */
public class MobilePhoneBelongTo {
	private String resCode;
	private String resDesc;
	private String attributionInfo;

	public String getResCode() {
		return resCode;
	}

	public String getResDesc() {
		return resDesc;
	}

	public String getAttributionInfo() {
		return attributionInfo;
	}
}
