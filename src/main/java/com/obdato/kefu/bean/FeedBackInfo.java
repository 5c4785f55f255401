/*
 * Holds one feedback entry: the commented object's name, the comment date, the reply text and a
 * creation date. The dates are plain strings, stored exactly as set. All four fields start null
 * and have matching setters.
 */
package com.obdato.kefu.bean;

public class FeedBackInfo {
	private String commentObjName;
	private String commentDate;
	private String replyContent;
	private String createDate;

	public String getCommentObjName() {
		return commentObjName;
	}

	public void setCommentObjName(String commentObjName) {
		this.commentObjName = commentObjName;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
