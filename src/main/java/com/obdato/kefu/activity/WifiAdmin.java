/*
 * Wraps the system WifiManager so a caller can switch Wi-Fi on, build a configuration for an open,
 * WEP or WPA network, and register and join it.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * WiFi 管理: 打开 WiFi, 生成热点配置并连接
 */
public class WifiAdmin {
	private WifiManager mWifiManager;

	public WifiAdmin(Context context) {
		mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	/** 打开WiFi, 返回WiFi是否已打开 */
	public boolean openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
		// Enabling is asynchronous, so this re-read can still be false right after the switch-on
		// request.
		return mWifiManager.isWifiEnabled();
	}

	/**
	 * 热点配置
	 * @param type 1 无密码, 2 WEP, 3 WPA
	 */
	public WifiConfiguration CreateWifiInfo(String SSID, String password, int type) {
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration expects the SSID and text keys in double quotes, e.g. MyNet is stored
		// as "MyNet" with the quotes.
		config.SSID = "\"" + SSID + "\"";
		// A type other than 1, 2 or 3 returns a configuration with only the SSID set.
		if (type == 1) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == 2) {
			config.wepKeys[0] = "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == 3) {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		return config;
	}

	/** 添加热点并连接, 返回是否成功 */
	public boolean addNetwork(WifiConfiguration config) {
		int netId = mWifiManager.addNetwork(config);
		// addNetwork returns -1 on failure, which skips enabling; enableNetwork with true disables
		// the other networks so the device joins this one.
		return netId != -1 && mWifiManager.enableNetwork(netId, true);
	}
}
