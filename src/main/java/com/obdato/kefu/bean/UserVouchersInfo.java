/*
 * A mutable pair of a text result code and the voucher string, each with an unchecked getter and
 * setter.
 */
package com.obdato.kefu.bean;

public class UserVouchersInfo {
	private String resCode;
	private String voucher;

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getVoucher() {
		return voucher;
	}

	public void setVoucher(String voucher) {
		this.voucher = voucher;
	}
}
