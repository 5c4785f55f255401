/*
 * Gathers one province page: a name, an introduction, a city code, cover images, cities and three
 * lists of InlandRoamingMoreInfoItem. Only getters exist, so values are set reflectively.
 */
package com.obdato.kefu.bean;

import java.util.List;

/**
 * 省名片: 省名、简介、封面图、热门城市及景点/美食/土特产
 */
public class InlandProvincePageInfo {
	private String name;
	private String introduction;
	private String cityCode;
	/**
	 * These lists are null, not empty, until filled, so check them before iterating.
	 */
	private List<InlandProvinceCardImgItem> imgItems;
	private List<InlandCityItem> cities;
	private List<InlandRoamingMoreInfoItem> spotItems;
	private List<InlandRoamingMoreInfoItem> cateingItems;
	private List<InlandRoamingMoreInfoItem> localGoodsItems;

	public String getName() {
		return name;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getCityCode() {
		return cityCode;
	}

	public List<InlandProvinceCardImgItem> getImgItems() {
		return imgItems;
	}

	public List<InlandCityItem> getCities() {
		return cities;
	}

	public List<InlandRoamingMoreInfoItem> getSpotItems() {
		return spotItems;
	}

	public List<InlandRoamingMoreInfoItem> getCateingItems() {
		return cateingItems;
	}

	public List<InlandRoamingMoreInfoItem> getLocalGoodsItems() {
		return localGoodsItems;
	}
}
