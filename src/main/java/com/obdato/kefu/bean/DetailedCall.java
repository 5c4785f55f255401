/*
 * Holds one call record as four strings with plain getters and setters. Nothing is parsed or
 * checked, so type, time and cost keep whatever text they were given.
 */
package com.obdato.kefu.bean;

public class DetailedCall {
	private String callType;
	private String callMobile;
	private String callTime;
	private String callTimeCost;

	public String getCallType() {
		return callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public String getCallMobile() {
		return callMobile;
	}

	public void setCallMobile(String callMobile) {
		this.callMobile = callMobile;
	}

	public String getCallTime() {
		return callTime;
	}

	public void setCallTime(String callTime) {
		this.callTime = callTime;
	}

	public String getCallTimeCost() {
		return callTimeCost;
	}

	public void setCallTimeCost(String callTimeCost) {
		this.callTimeCost = callTimeCost;
	}
}
