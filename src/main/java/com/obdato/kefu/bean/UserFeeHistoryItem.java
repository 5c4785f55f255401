/*
 * A mutable row of a date and a fee, both strings, so any parsing or formatting is left to the
 * code that reads them.
 */
package com.obdato.kefu.bean;

public class UserFeeHistoryItem {
	private String date;
	private String fee;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}
}
