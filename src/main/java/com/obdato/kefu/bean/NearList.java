/*
 * Describes one service outlet: name, address, phone, trading time and cycle, logo, level, score,
 * type, start and end, distance, coordinates, web and shop addresses, a notice and a list of
 * ListHomeIco icons. Only lat and lng have setters, so every other field is set reflectively and
 * read through getters.
 */
package com.obdato.kefu.bean;

import java.util.List;

/**
 * 一个服务网点（网点列表的一项，也以 JSON 传给网点详情和地图）
 */
public class NearList {
	private String id;
	private String yyt_name;
	private String yyt_address;
	private String yyt_tel;
	private String yyt_tradetime;
	private String yyt_tradecycle;
	private String yyt_logo;
	private String yyt_level;
	private String yyt_score;
	/**
	 * The only primitive field, so it reads 0 when absent instead of null.
	 */
	private int yyt_type;
	private String start;
	private String end;
	/**
	 * Distance and coordinates are strings, so using them as numbers needs parsing, and sorting
	 * them as text puts "10" before "9".
	 */
	private String distance;
	private String lat;
	private String lng;
	private String wapUrl;
	private String brandname;
	private String weshopUrl;
	private WeshopNotice weshopNotice;
	/**
	 * Null until filled; unlike IconsListItem.childrenList, it has no empty default.
	 */
	private List<ListHomeIco> listHomeIco;

	public String getId() {
		return id;
	}

	public String getYyt_name() {
		return yyt_name;
	}

	public String getYyt_address() {
		return yyt_address;
	}

	public String getYyt_tel() {
		return yyt_tel;
	}

	public String getYyt_tradetime() {
		return yyt_tradetime;
	}

	public String getYyt_tradecycle() {
		return yyt_tradecycle;
	}

	public String getYyt_logo() {
		return yyt_logo;
	}

	public String getYyt_level() {
		return yyt_level;
	}

	public String getYyt_score() {
		return yyt_score;
	}

	public int getYyt_type() {
		return yyt_type;
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}

	public String getDistance() {
		return distance;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public String getBrandname() {
		return brandname;
	}

	public String getWeshopUrl() {
		return weshopUrl;
	}

	public WeshopNotice getWeshopNotice() {
		return weshopNotice;
	}

	public List<ListHomeIco> getListHomeIco() {
		return listHomeIco;
	}
}
