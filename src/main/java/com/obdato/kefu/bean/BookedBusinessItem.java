/*
 * One booked item's name, amount and number, all kept as strings. Nothing here parses or checks
 * them, so formatting and arithmetic are left to the code that reads them.
 */
package com.obdato.kefu.bean;

public class BookedBusinessItem {
	private String businessName;
	private String businessAmout;
	private String businessNumber;

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public String getBusinessAmout() {
		return businessAmout;
	}

	public void setBusinessAmout(String businessAmout) {
		this.businessAmout = businessAmout;
	}

	public String getBusinessNumber() {
		return businessNumber;
	}

	public void setBusinessNumber(String businessNumber) {
		this.businessNumber = businessNumber;
	}
}
