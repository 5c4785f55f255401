/*
 * Holds one page of notice results: an int total and a list of NoticesItem, with no setters to
 * change either.
 */
package com.obdato.kefu.bean;

import java.util.List;

/**
 * 一页公告: 总条数与本页条目 (intr_systemnews_list 的应答)
 */
public class Notices {
	private int totalCount;
	private List<NoticesItem> item;

	public int getTotalCount() {
		return totalCount;
	}

	public List<NoticesItem> getItem() {
		return item;
	}
}
