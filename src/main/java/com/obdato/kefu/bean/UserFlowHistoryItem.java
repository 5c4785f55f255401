/*
 * A mutable row of a date and a flow amount, both strings, with no parsing or validation done
 * here.
 */
package com.obdato.kefu.bean;

public class UserFlowHistoryItem {
	private String date;
	private String flow;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}
}
