/*
 * Result holder for a message list. DomXmlTool writes the list out only when code is "0";
 * otherwise it reports reason.
 */
package com.api.model;

import java.util.List;

/**
 * 服务器返回的消息列表(缓存消息)及返回码。
 */
public class ImMsgView {
	private String code;
	private String reason;
	private List<ImMsgContextData> msglist;

	public ImMsgView(String code, String reason, List<ImMsgContextData> msglist) {
		this.code = code;
		this.reason = reason;
		this.msglist = msglist;
	}

	public String getCode() {
		return code;
	}

	public String getReason() {
		return reason;
	}

	public List<ImMsgContextData> getMsglist() {
		return msglist;
	}
}
