/*
 * Holds one data usage record as five strings with plain getters and setters. Values are stored as
 * given, with no parsing or validation.
 */
package com.obdato.kefu.bean;

public class DetailedFlow {
	private String netType;
	private String netFlow;
	private String netTime;
	/**
	 * netTimeCost and netFee are text, so any sum or comparison of them needs parsing first.
	 */
	private String netTimeCost;
	private String netFee;

	public String getNetType() {
		return netType;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}

	public String getNetFlow() {
		return netFlow;
	}

	public void setNetFlow(String netFlow) {
		this.netFlow = netFlow;
	}

	public String getNetTime() {
		return netTime;
	}

	public void setNetTime(String netTime) {
		this.netTime = netTime;
	}

	public String getNetTimeCost() {
		return netTimeCost;
	}

	public void setNetTimeCost(String netTimeCost) {
		this.netTimeCost = netTimeCost;
	}

	public String getNetFee() {
		return netFee;
	}

	public void setNetFee(String netFee) {
		this.netFee = netFee;
	}
}
