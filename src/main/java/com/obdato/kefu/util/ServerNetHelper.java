/*
 * Holds the province, area, city and brand currently picked on the service-outlet screen, each
 * starting as "". Only the city can be read back.
 */
package com.obdato.kefu.util;

/**
 * 服务网点页面当前选中的省、市、区县和品牌
 */
public class ServerNetHelper {
	private String currentProvinceName = "";
	private String currentCityName = "";
	private String currentAreaName = "";
	private String currentBrand = "";

	public void setCurrentProvinceName(String currentProvinceName) {
		this.currentProvinceName = currentProvinceName;
	}

	public void setCurrentCityName(String currentCityName) {
		this.currentCityName = currentCityName;
	}

	public void setCurrentAreaName(String currentAreaName) {
		this.currentAreaName = currentAreaName;
	}

	public void setCurrentBrand(String currentBrand) {
		this.currentBrand = currentBrand;
	}

	/** 城市按钮上显示的城市名 */
	public String getTextCity() {
		// Returns whatever setCurrentCityName last stored, or "" before any call.
		return currentCityName;
	}
}
