/*
 * Wraps one promotion-list reply: a text result code, an int total count and the list of NetNotice
 * items, all with no setters.
 */
package com.obdato.kefu.bean;

import java.util.List;

/**
 * 促销活动列表 (listNetNotice) 的应答
 */
public class NetNotices {
	private String resCode;
	private int totalCount;
	private List<NetNotice> item;

	public String getResCode() {
		return resCode;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public List<NetNotice> getItem() {
		return item;
	}
}
