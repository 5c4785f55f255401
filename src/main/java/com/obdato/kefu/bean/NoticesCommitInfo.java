/*
 * A mutable pair of strings, a notice type and a date, both kept as text; nothing here checks the
 * date's format.
 */
package com.obdato.kefu.bean;

/**
 * 本地提醒记录: 某类公告最后一次查看的时间 (NoticesDao)
 */
public class NoticesCommitInfo {
	private String ntype;
	private String date;

	public String getNtype() {
		return ntype;
	}

	public void setNtype(String ntype) {
		this.ntype = ntype;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
