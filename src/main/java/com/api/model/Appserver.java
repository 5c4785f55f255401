/*
 * Typed view over a session map: getters read fixed keys and return null for missing ones, and
 * setContent writes back into the same map.
 */
package com.api.model;

import java.util.Map;

/**
 * 服务器端会话数据: 初始化成功后服务器分配的会话号、客户端号、密钥和消息地址。
 */
public class Appserver {
	private Map<String, String> data;

	public Appserver(Map<String, String> data) {
		this.data = data;
	}

	public String getId() {
		return data.get("id");
	}

	public String getClientid() {
		return data.get("clientid");
	}

	public String getKey() {
		return data.get("key");
	}

	public String getUrl() {
		return data.get("url");
	}

	public String getState() {
		return data.get("state");
	}

	public String getCity() {
		return data.get("city");
	}

	public String getManid() {
		return data.get("manid");
	}

	/** 初始化时带来的展示语, 随 route 请求发给服务器 */
	public String getContent() {
		return data.get("content");
	}

	public void setContent(String content) {
		// Changes only the in-memory map; nothing here saves it to the session store.
		data.put("content", content);
	}
}
