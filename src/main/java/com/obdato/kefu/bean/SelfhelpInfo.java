/*
 * A pair of strings with no setters: an article's title and its content.
 */
package com.obdato.kefu.bean;

/**
 * 排障指引的一篇文章
 */
public class SelfhelpInfo {
	private String articleTitle;
	private String articleContent;

	public String getArticleTitle() {
		return articleTitle;
	}

	public String getArticleContent() {
		return articleContent;
	}
}
