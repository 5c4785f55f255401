/*
 * Holds one city page as read-only strings plus an array of image addresses. There are no setters,
 * so values are set only reflectively.
 */
package com.obdato.kefu.bean;

/**
 * 城市名片: 城市名、简介、城市编码、封面图地址和各栏目"更多"的地址
 */
public class InlandRoamingCityPage {
	private String name;
	private String introduction;
	private String cityCode;
	/**
	 * The raw array is returned by reference from getImgUrlArray, so writing into the returned
	 * array changes this object; it is null until filled.
	 */
	private String[] imgUrlArray;
	private String morehotelUrl;
	private String moreCateingUrl;
	private String moreLocalProductUrl;
	private String moreTouristUrl;
	private String planeTicketUrl;
	private String trainTicketUrl;

	public String getName() {
		return name;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String[] getImgUrlArray() {
		return imgUrlArray;
	}

	public String getMorehotelUrl() {
		return morehotelUrl;
	}

	public String getMoreCateingUrl() {
		return moreCateingUrl;
	}

	public String getMoreLocalProductUrl() {
		return moreLocalProductUrl;
	}

	public String getMoreTouristUrl() {
		return moreTouristUrl;
	}

	public String getPlaneTicketUrl() {
		return planeTicketUrl;
	}

	public String getTrainTicketUrl() {
		return trainTicketUrl;
	}
}
