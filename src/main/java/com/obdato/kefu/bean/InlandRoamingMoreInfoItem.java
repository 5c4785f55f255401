/*
 * Holds one item's name, card id and image path, which can only be read. City and province can
 * only be set here, never read back.
 */
package com.obdato.kefu.bean;

/**
 * 景点/酒店/美食/土特产的一项 (imgUrl 为内容服务器上的路径); 城市与省份只随访问日志上报
 */
public class InlandRoamingMoreInfoItem {
	private String name;
	private String cardId;
	private String imgUrl;
	private String cityName;
	private String provinceName;

	public String getName() {
		return name;
	}

	public String getCardId() {
		return cardId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
}
