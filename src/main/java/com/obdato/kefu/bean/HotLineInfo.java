/*
 * Holds a hotline's id, name, number and hours. Only id and name have setters, so number and hours
 * can only be set reflectively.
 */
package com.obdato.kefu.bean;

/** 热线列表项 (电信/厂商热线的 lineList 一项; 生活热线分类只填 id 与名称) */
public class HotLineInfo {
	private String hotlineId;
	private String hotlineName;
	/**
	 * Kept as a String, so leading zeros and separators stay exactly as received.
	 */
	private String hotlineNum;
	private String hotlineTime;

	public String getHotlineId() {
		return hotlineId;
	}

	public void setHotlineId(String hotlineId) {
		this.hotlineId = hotlineId;
	}

	public String getHotlineName() {
		return hotlineName;
	}

	public void setHotlineName(String hotlineName) {
		this.hotlineName = hotlineName;
	}

	public String getHotlineNum() {
		return hotlineNum;
	}

	public String getHotlineTime() {
		return hotlineTime;
	}
}
