/*
 * Holds one text message record as four strings with plain getters and setters; smsCost is text,
 * not a number, so totaling costs needs parsing first.
 */
package com.obdato.kefu.bean;

public class DetailedSms {
	private String smsType;
	private String smsMobile;
	private String smsTime;
	private String smsCost;

	public String getSmsType() {
		return smsType;
	}

	public void setSmsType(String smsType) {
		this.smsType = smsType;
	}

	public String getSmsMobile() {
		return smsMobile;
	}

	public void setSmsMobile(String smsMobile) {
		this.smsMobile = smsMobile;
	}

	public String getSmsTime() {
		return smsTime;
	}

	public void setSmsTime(String smsTime) {
		this.smsTime = smsTime;
	}

	public String getSmsCost() {
		return smsCost;
	}

	public void setSmsCost(String smsCost) {
		this.smsCost = smsCost;
	}
}
