/*
 * A mutable holder for a single string of tip content.
 */
package com.obdato.kefu.bean;

public class Tips {
	private String tipscontent;

	public String getTipscontent() {
		return tipscontent;
	}

	public void setTipscontent(String tipscontent) {
		this.tipscontent = tipscontent;
	}
}
