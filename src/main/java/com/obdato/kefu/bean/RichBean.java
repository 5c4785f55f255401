/*
 * A mutable triple of strings for one rich-text command: the sub-command, its text and its
 * parameter. RichBeanIndex carries the same three values plus a position.
 */
package com.obdato.kefu.bean;

public class RichBean {
	private String psubcmd;
	private String ptext;
	private String pparame;

	public String getPsubcmd() {
		return psubcmd;
	}

	public void setPsubcmd(String psubcmd) {
		this.psubcmd = psubcmd;
	}

	public String getPtext() {
		return ptext;
	}

	public void setPtext(String ptext) {
		this.ptext = ptext;
	}

	public String getPparame() {
		return pparame;
	}

	public void setPparame(String pparame) {
		this.pparame = pparame;
	}
}
