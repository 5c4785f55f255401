/*
 * Mutable holder for one announcement's id, title and content, each a plain getter and setter with
 * no checks, so any field may be null.
 */
package com.obdato.kefu.bean;

public class Announcement {
	private String articleId;
	private String articleTitle;
	private String articleContent;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getArticleContent() {
		return articleContent;
	}

	public void setArticleContent(String articleContent) {
		this.articleContent = articleContent;
	}
}
