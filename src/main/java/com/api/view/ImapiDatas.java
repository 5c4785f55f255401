/*
 * Bundles the raw configuration and session maps with optional typed views. The views stay null
 * until setConfig or setServer is called, as ImAppDataFactory does for each requested part.
 */
package com.api.view;

import com.api.model.Appconfig;
import com.api.model.Appserver;

import java.util.Map;

/**
 * 数据区视图: 配置(config)与服务器会话(server), 以及各自的原始键值。
 */
public class ImapiDatas {
	private Map<String, String> configMap;
	private Map<String, String> serverMap;
	private Appconfig config;
	private Appserver server;

	/**
	 * Keeps the given maps themselves without copying them.
	 */
	public ImapiDatas(Map<String, String> configMap, Map<String, String> serverMap) {
		this.configMap = configMap;
		this.serverMap = serverMap;
	}

	public Map<String, String> getConfigMap() {
		return configMap;
	}

	public Map<String, String> getServerMap() {
		return serverMap;
	}

	public Appconfig getConfig() {
		return config;
	}

	public void setConfig(Appconfig config) {
		this.config = config;
	}

	public Appserver getServer() {
		return server;
	}

	public void setServer(Appserver server) {
		this.server = server;
	}
}
