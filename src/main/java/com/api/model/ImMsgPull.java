/*
 * Adds to a message-list result the stime cursor that the next pull request sends back to the
 * server.
 */
package com.api.model;

import java.util.List;

/**
 * 离线消息拉取结果: 消息列表, 以及下次拉取的起始时间 stime。
 */
public class ImMsgPull extends ImMsgView {
	private String stime;

	public ImMsgPull(String code, String reason, String stime, List<ImMsgContextData> msglist) {
		super(code, reason, msglist);
		this.stime = stime;
	}

	public String getStime() {
		return stime;
	}
}
