/*
 * A mutable pair of a time and a value, both strings, for one entry of a points history.
 */
package com.obdato.kefu.bean;

public class UserPointNewHistoryInfo {
	private String time;
	private String value;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
