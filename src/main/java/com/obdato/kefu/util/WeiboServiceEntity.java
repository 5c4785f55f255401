/*
 * Holds the single title of one entry; a plain bean with a getter and a setter.
 */
package com.obdato.kefu.util;

/**
 * 微博客服账号列表的一项 (多级列表的子项)
 */
public class WeiboServiceEntity {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
