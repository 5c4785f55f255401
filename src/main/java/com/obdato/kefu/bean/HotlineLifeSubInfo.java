/*
 * Holds the id, name and number of one hotline, read-only and set only reflectively.
 */
package com.obdato.kefu.bean;

/** 生活热线分类下的一条热线 (lifeLineList 的 items 一项) */
public class HotlineLifeSubInfo {
	private String id;
	private String lineName;
	private String lineNum;

	public String getId() {
		return id;
	}

	public String getLineName() {
		return lineName;
	}

	public String getLineNum() {
		return lineNum;
	}
}
