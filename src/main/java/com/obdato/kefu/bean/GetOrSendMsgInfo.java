/*
 * Holds one chat message as a direction flag, a text and a date string.
 */
package com.obdato.kefu.bean;

/**
 * 微博私信聊天的一条消息: mFlag 0 为收到的, 1 为发出的
 */
public class GetOrSendMsgInfo {
	/**
	 * An int, so it is 0 when never set, which reads as a received message.
	 */
	private int mFlag;
	private String text_Content;
	private String created_Date;

	public int getmFlag() {
		return mFlag;
	}

	public void setmFlag(int mFlag) {
		this.mFlag = mFlag;
	}

	public String getText_Content() {
		return text_Content;
	}

	public void setText_Content(String text_Content) {
		this.text_Content = text_Content;
	}

	public String getCreated_Date() {
		return created_Date;
	}

	public void setCreated_Date(String created_Date) {
		this.created_Date = created_Date;
	}
}
