/*
 * Holds a UIM card check result: a string result code and description, a check hint, a 4G support
 * value and a matching key/value pair. All fields start as "" and are exposed only through getters
 * and setters.
 */
package com.obdato.kefu.bean;

import java.io.Serializable;

/**
 * 
 * @描述：UIM卡检测结果
 */
public class UIMCard implements Serializable {
	/**
	 * 返回码
	 */
	private String resCode = "";
	/**
	 * 返回码描述
	 */
	private String resDesc = "";
	/**
	 * UIM卡检测提示
	 */
	private String UIMCardCheckInfo = "";
	/**
	 * 判断是否支持4G
	 */
	private String isSupport = "";
	/**
	 * 是否支持4G的键
	 */
	private String isSupportKey = "";
	/**
	 * 是否支持4G的值
	 */
	private String isSupportValue = "";

	public String getIsSupportKey() {
		return isSupportKey;
	}

	public void setIsSupportKey(String isSupportKey) {
		this.isSupportKey = isSupportKey;
	}

	public String getIsSupportValue() {
		return isSupportValue;
	}

	public void setIsSupportValue(String isSupportValue) {
		this.isSupportValue = isSupportValue;
	}

	/**
	 * resCode is a String here, whereas Terminal keeps its code as an int, so code comparing the
	 * two must convert one side.
	 */
	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getResDesc() {
		return resDesc;
	}

	public void setResDesc(String resDesc) {
		this.resDesc = resDesc;
	}

	public String getUIMCardCheckInfo() {
		return UIMCardCheckInfo;
	}

	/**
	 * The parameter uIMCardCheckInfo differs in case from the field, so the bare assignment writes
	 * UIMCardCheckInfo.
	 */
	public void setUIMCardCheckInfo(String uIMCardCheckInfo) {
		UIMCardCheckInfo = uIMCardCheckInfo;
	}

	public String getIsSupport() {
		return isSupport;
	}

	public void setIsSupport(String isSupport) {
		this.isSupport = isSupport;
	}

}
