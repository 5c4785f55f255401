/*
 * Read-only; resCode is an int here, unlike the string code in AnnouncementListInfo.
 */
package com.obdato.kefu.bean;

/** 点评模板 (GetCommentTemplate 的应答) */
public class CommentTemplate {
	private int resCode;
	private String templateId;
	private String pointElement;
	private String contentElement;

	public int getResCode() {
		return resCode;
	}

	public String getTemplateId() {
		return templateId;
	}

	public String getPointElement() {
		return pointElement;
	}

	public String getContentElement() {
		return contentElement;
	}
}
