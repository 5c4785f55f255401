/*
 * Holds two read-only strings, an image address and a link address, with no setters.
 */
package com.obdato.kefu.bean;

/**
 * 省名片的封面图: 图片地址与点击打开的网页地址
 */
public class InlandProvinceCardImgItem {
	private String url;
	private String linkUrl;

	public String getUrl() {
		return url;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
