/*
 * Carries the result of a terminal check: an int result code with its description, plus two
 * parallel groups for service support and frequency-band support. Each group has a support value,
 * a hint text and a key/value pair. Every string starts as "", so getters return null only if a
 * setter stored null, while resCode starts at 0. The fields have no access modifier, so other
 * classes in this package can read or write them directly without the setters.
 */
package com.obdato.kefu.bean;

import java.io.Serializable;

/**
 * 
 * @描述：终端检测结果
 */
public class Terminal implements Serializable {

	/**
	 * 返回码
	 */
	int resCode;
	/**
	 * 返回码描述
	 */
	String resDesc = "";
	/**
	 * 是否支持服务
	 */
	String isSupportNWM = "";
	/**
	 * 服务检查提示
	 */
	String networkModelCheckInfo = "";
	/**
	 * 是否支持频段
	 */
	String isSupportFRC = "";
	/**
	 * 频段检查提示
	 */
	String frequencyRangeCheckInfo = "";
	/**
	 * 是否支持服务键
	 */
	String isSupportNWMKey = "";
	/**
	 * 是否支持服务值
	 */
	String isSupportNWMValue = "";
	/**
	 * 是否支持频段键
	 */
	String isSupportFRCKey = "";
	/**
	 * 是否支持频段值
	 */
	String isSupportFRCValue = "";

	/**
	 * The NWM key/value and FRC key/value pairs are stored independently of isSupportNWM and
	 * isSupportFRC, and no method here keeps them in step.
	 */
	public String getIsSupportNWMKey() {
		return isSupportNWMKey;
	}

	public void setIsSupportNWMKey(String isSupportNWMKey) {
		this.isSupportNWMKey = isSupportNWMKey;
	}

	public String getIsSupportNWMValue() {
		return isSupportNWMValue;
	}

	public void setIsSupportNWMValue(String isSupportNWMValue) {
		this.isSupportNWMValue = isSupportNWMValue;
	}

	public String getIsSupportFRCKey() {
		return isSupportFRCKey;
	}

	public void setIsSupportFRCKey(String isSupportFRCKey) {
		this.isSupportFRCKey = isSupportFRCKey;
	}

	public String getIsSupportFRCValue() {
		return isSupportFRCValue;
	}

	public void setIsSupportFRCValue(String isSupportFRCValue) {
		this.isSupportFRCValue = isSupportFRCValue;
	}

	/**
	 * resCode is an int here, while UIMCard and UIMCardInfo keep their result codes as strings. A
	 * Terminal whose code was never set reports 0.
	 */
	public int getResCode() {
		return resCode;
	}

	public void setResCode(int resCode) {
		this.resCode = resCode;
	}

	public String getResDesc() {
		return resDesc;
	}

	public void setResDesc(String resDesc) {
		this.resDesc = resDesc;
	}

	public String getIsSupportNWM() {
		return isSupportNWM;
	}

	public void setIsSupportNWM(String isSupportNWM) {
		this.isSupportNWM = isSupportNWM;
	}

	public String getNetworkModelCheckInfo() {
		return networkModelCheckInfo;
	}

	public void setNetworkModelCheckInfo(String networkModelCheckInfo) {
		this.networkModelCheckInfo = networkModelCheckInfo;
	}

	public String getIsSupportFRC() {
		return isSupportFRC;
	}

	public void setIsSupportFRC(String isSupportFRC) {
		this.isSupportFRC = isSupportFRC;
	}

	public String getFrequencyRangeCheckInfo() {
		return frequencyRangeCheckInfo;
	}

	public void setFrequencyRangeCheckInfo(String frequencyRangeCheckInfo) {
		this.frequencyRangeCheckInfo = frequencyRangeCheckInfo;
	}

}
