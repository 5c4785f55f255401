/*
 * Describes one country as ten strings. It is built either empty and then filled by setters, or
 * all at once through the ten-argument constructor. It is Serializable, so it can be written out
 * on its own or inside other serialized objects.
 */
package com.obdato.kefu.bean;

import java.io.Serializable;

public class CountryBean implements Serializable {
	/**
	 * Fixed at 1L; changing it makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String countryName;
	private String countryEnName;
	private String countryId;
	private String img;
	private String accessCode;
	private String countryCode;
	private String channel;
	private String delta;
	/**
	 * A String, not a boolean, so any hot check must compare text.
	 */
	private String isHot;
	private String embassyNum;

	/**
	 * Leaves every field null, for code that fills the bean through setters or by reflection.
	 */
	public CountryBean() {
	}

	/** 参数顺序: countryId 排在 img 之前 (CountryDao 与各界面都按此顺序传入) */
	public CountryBean(String countryName, String countryEnName, String countryId, String img,
			String accessCode, String countryCode, String channel, String delta, String isHot,
			String embassyNum) {
		// All ten parameters are Strings, so swapping two positions still compiles and silently
		// stores values in the wrong fields.
		this.countryName = countryName;
		this.countryEnName = countryEnName;
		this.countryId = countryId;
		this.img = img;
		this.accessCode = accessCode;
		this.countryCode = countryCode;
		this.channel = channel;
		this.delta = delta;
		this.isHot = isHot;
		this.embassyNum = embassyNum;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCountryEnName() {
		return countryEnName;
	}

	public void setCountryEnName(String countryEnName) {
		this.countryEnName = countryEnName;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getAccessCode() {
		return accessCode;
	}

	public void setAccessCode(String accessCode) {
		this.accessCode = accessCode;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getDelta() {
		return delta;
	}

	public void setDelta(String delta) {
		this.delta = delta;
	}

	public String getIsHot() {
		return isHot;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}

	public String getEmbassyNum() {
		return embassyNum;
	}

	public void setEmbassyNum(String embassyNum) {
		this.embassyNum = embassyNum;
	}
}
