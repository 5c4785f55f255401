/*
 * Holds five strings for a target package, class, app id, type and content, each with a plain
 * getter and setter. Nothing here splits a query string or checks values; fields stay null until
 * set.
 */
package com.obdato.kefu.bean;

/**
 * 跳转第三方应用的参数 (packageName=...&className=...&appid=...&type=...&content=...)
 */
public class JumpOtherApp {
	private String packageName;
	private String className;
	private String appid;
	private String type;
	private String content;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
