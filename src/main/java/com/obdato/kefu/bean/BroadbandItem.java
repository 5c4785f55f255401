/*
 * One broadband account's name, amount, number, start time and end time, all as strings. Nothing
 * here parses or orders the times, so their format is up to the code that sets them.
 */
package com.obdato.kefu.bean;

public class BroadbandItem {
	private String accountName;
	private String broadAmount;
	private String broadNumber;
	private String startTime;
	private String endTime;

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getBroadAmount() {
		return broadAmount;
	}

	public void setBroadAmount(String broadAmount) {
		this.broadAmount = broadAmount;
	}

	public String getBroadNumber() {
		return broadNumber;
	}

	public void setBroadNumber(String broadNumber) {
		this.broadNumber = broadNumber;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
