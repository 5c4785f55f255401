/*
 * A reply with two strings: a text result code and the share address.
 */
package com.obdato.kefu.bean;

/**
 * 网点分享地址的应答
 */
public class ShareUrlInfo {
	private String resCode;
	private String shareUrl;

	public String getResCode() {
		return resCode;
	}

	public String getShareUrl() {
		return shareUrl;
	}
}
