/*
 * A mutable record of one charge, with every field as text: the amount, time, method and payment
 * method. Because the amount is a string, no arithmetic or format check happens here.
 */
package com.obdato.kefu.bean;

public class UserFeeChargingInfo {
	private String amount;
	private String time;
	private String method;
	private String paymentMethod;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}
}
