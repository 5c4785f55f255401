/*
 * Holds one chat message; only its text can be replaced after construction.
 */
package com.api.model;

/**
 * 一条消息: 发送方(0 客服, 1 用户)、名称、时间和内容。
 */
public class ImMsgContextData {
	/**
	 * Kept as the raw string from the server rather than parsed to a number.
	 */
	private String from;
	private String name;
	private String time;
	private String msg;

	public ImMsgContextData(String from, String name, String time, String msg) {
		this.from = from;
		this.name = name;
		this.time = time;
		this.msg = msg;
	}

	public String getFrom() {
		return from;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
