/*
 * Holds a feedback template reply: a result code, a template id and two element strings. Every
 * field is a plain string with a getter and setter, and none is validated, so an empty or null
 * result code is stored as it is.
 */
package com.obdato.kefu.bean;

public class FeedBackModeInfo {
	private String resCode;
	private String templateId;
	private String pointElement;
	private String contentElement;

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getPointElement() {
		return pointElement;
	}

	public void setPointElement(String pointElement) {
		this.pointElement = pointElement;
	}

	public String getContentElement() {
		return contentElement;
	}

	public void setContentElement(String contentElement) {
		this.contentElement = contentElement;
	}
}
