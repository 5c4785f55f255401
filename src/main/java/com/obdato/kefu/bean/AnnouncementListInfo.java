/*
 * Read-only; resCode is kept as a string, and items stays null unless populated.
 */
package com.obdato.kefu.bean;

import java.util.List;

/** 公告列表的应答 (AnnouncementList) */
public class AnnouncementListInfo {
	private String resCode;
	private List<Announcement> items;

	public String getResCode() {
		return resCode;
	}

	public List<Announcement> getItems() {
		return items;
	}
}
