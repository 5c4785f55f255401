/*
 * Keeps the IM library's settings in two private SharedPreferences stores picked by index: 0 for
 * configuration, 1 for the server session. Readers rebuild plain string maps from a store, and
 * loadConfig wraps them in an ImapiDatas with typed Appconfig and Appserver views attached.
 * MyApplication.context must be set before any method runs, because every store lookup goes
 * through it. deleteImData clears only the session store, so configuration survives it.
 */
package com.api.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.api.commond.MyApplication;
import com.api.model.Appconfig;
import com.api.model.Appserver;
import com.api.view.ImapiDatas;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据区: 配置(类型 0)和服务器会话(类型 1)各存一份本地键值(SharedPreferences)。
 */
public class ImAppDataFactory {
	/**
	 * Indexes 0 and 1 are the type numbers every public method takes; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] STORES = { "imapi_config", "imapi_server" };

	/** 默认配置, 其中是 IM 服务器的地址 */
	private static final String[][] DEFAULT_CONFIG = {
		{ "id", "1" }, { "sequence", "0" }, { "version", "1.0" }, { "auth", "" }, { "city", "" },
		{ "cversion", "1.0" },
		{ "url", "http://im.kefu.example:8855/apijs/servlet/take" },
		{ "msgurl", "http://im.kefu.example:8855/apijs/servlet/msg" },
		{ "uploadurl", "http://im.kefu.example:8855/apijs/servlet/upload" },
		{ "downloadurl", "http://im.kefu.example:8855/apijs/download/" } };

	private SharedPreferences store(int type) {
		// Throws NullPointerException if MyApplication.context has not been set yet.
		return MyApplication.context.getSharedPreferences(STORES[type], Context.MODE_PRIVATE);
	}

	private Map<String, String> read(int type) {
		Map<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, ?> e : store(type).getAll().entrySet()) {
			// String.valueOf turns a value stored as another type into text, so callers always get
			// a string map.
			map.put(e.getKey(), String.valueOf(e.getValue()));
		}
		return map;
	}

	/** 写入默认配置: 已有的值(例如 setImProperty 设的)保留 */
	public void createInitData() {
		SharedPreferences sp = store(0);
		SharedPreferences.Editor editor = sp.edit();
		for (String[] kv : DEFAULT_CONFIG) {
			// A key that already has a value, even an empty string, keeps it; only absent keys get
			// the default.
			if (!sp.contains(kv[0])) {
				editor.putString(kv[0], kv[1]);
			}
		}
		// commit writes synchronously, so the defaults are stored before the next read.
		editor.commit();
	}

	/** type 0 写配置, 1 写服务器会话 */
	public void changeDatas(Map<String, String> map, int type) {
		SharedPreferences.Editor editor = store(type).edit();
		for (Map.Entry<String, String> e : map.entrySet()) {
			// Keys not in the map are left as they were, so this merges rather than replaces.
			editor.putString(e.getKey(), e.getValue());
		}
		editor.commit();
	}

	public void setImProperty(String name, String value) {
		store(0).edit().putString(name, value).commit();
	}

	public ImapiDatas getImProperty(ImapiDatas imDatas) {
		if (imDatas == null) {
			imDatas = new ImapiDatas(read(0), read(1));
		}
		// The view is a snapshot read at call time; later writes to the store do not show through
		// it.
		imDatas.setConfig(new Appconfig(read(0)));
		return imDatas;
	}

	public ImapiDatas getImServer(ImapiDatas imDatas) {
		if (imDatas == null) {
			imDatas = new ImapiDatas(read(0), read(1));
		}
		imDatas.setServer(new Appserver(read(1)));
		return imDatas;
	}

	/** stype 0 只读配置, 1 只读服务器会话, 9 两者都读 */
	public ImapiDatas loadConfig(int stype) {
		// The raw maps are read here and read again by the calls below. For example, stype 0
		// leaves getServer() null while getServerMap still holds the session values.
		ImapiDatas imDatas = new ImapiDatas(read(0), read(1));
		if (stype == 0 || stype == 9) {
			getImProperty(imDatas);
		}
		if (stype == 1 || stype == 9) {
			getImServer(imDatas);
		}
		return imDatas;
	}

	/** 清除服务器会话(关闭或重新初始化时), 配置保留 */
	public void deleteImData() {
		// Empties every key in the session store, so a later loadConfig(1) gets an Appserver whose
		// getters all return null.
		store(1).edit().clear().commit();
	}
}
