/*
 * Read-only view over a configuration map: each getter looks up one fixed key and returns null
 * when that key is absent.
 */
package com.api.model;

import java.util.Map;

/**
 * API 配置: 版本、认证、城市以及 IM 服务器的各个地址(见 ImAppDataFactory 的默认配置)。
 */
public class Appconfig {
	private Map<String, String> data;

	public Appconfig(Map<String, String> data) {
		// Holds the caller's map itself, so later changes to that map show through the getters.
		this.data = data;
	}

	public String getId() {
		return data.get("id");
	}

	public String getSequence() {
		return data.get("sequence");
	}

	public String getVersion() {
		return data.get("version");
	}

	public String getAuth() {
		return data.get("auth");
	}

	public String getCity() {
		return data.get("city");
	}

	public String getCversion() {
		return data.get("cversion");
	}

	/** 初始化与消息收发地址 */
	public String getUrl() {
		return data.get("url");
	}

	/** 离线消息拉取地址 */
	public String getMsgurl() {
		return data.get("msgurl");
	}

	public String getUploadurl() {
		return data.get("uploadurl");
	}

	public String getDownloadurl() {
		return data.get("downloadurl");
	}
}
