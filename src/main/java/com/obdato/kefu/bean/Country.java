/*
 * Holds one destination country as an id, a name and a picture address, plus a shake flag used
 * only by the UI; every member is a plain getter or setter with no checks.
 */
package com.obdato.kefu.bean;

/**
 * 漫游目的地国家: 目的地列表(MoreCountryList、HotCountryList?countryName=)的一项, 也是本地收藏表
 * AcctionCountry 的一行. isShake 只在收藏宫格的编辑(抖动)状态下为 true, 不来自接口.
 */
public class Country {
	private String countryId;
	private String countryName;
	private String countryPic;
	/**
	 * Marked transient, so serializers that honor the modifier skip it; it stays false on every
	 * instance until setShake is called.
	 */
	private transient boolean isShake;

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCountryPic() {
		return countryPic;
	}

	public void setCountryPic(String countryPic) {
		this.countryPic = countryPic;
	}

	public boolean isShake() {
		return isShake;
	}

	public void setShake(boolean isShake) {
		this.isShake = isShake;
	}
}
