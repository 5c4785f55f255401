/*
 * Read-only notice record exposing getters only; the two field pairs serve different screens, so
 * either pair may be unset, leaving those strings null and the int id 0.
 */
package com.obdato.kefu.bean;

/**
 * 微店公告：网点详情里的列表项（title、imgurl、detailUrl），网点列表里的一条（noticeTitle、noticeUrl）
 */
public class WeshopNotice {
	private int id;
	private String title;
	private String imgurl;
	private String detailUrl;
	private String noticeTitle;
	private String noticeUrl;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public String getNoticeUrl() {
		return noticeUrl;
	}
}
