/*
 * The text fields of one review: client number, point, date and content. The point is kept as a
 * string, not as a number.
 */
package com.obdato.kefu.bean;

/**
 * 一条点评
 */
public class ReviewDetail_item {
	private String clientNbr;
	private String point;
	private String commentDate;
	private String content;

	public String getClientNbr() {
		return clientNbr;
	}

	public String getPoint() {
		return point;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public String getContent() {
		return content;
	}
}
