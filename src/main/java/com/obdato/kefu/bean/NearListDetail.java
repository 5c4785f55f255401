/*
 * Holds the branch detail reply as values that only getters expose: the icon list, the
 * micro-shop's ID, address and notices, and the VIP hall's name, served customers, services and
 * phone.
 */
package com.obdato.kefu.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 网点详情 (GetNearColumnInfo) 的应答：服务图标、微店，VIP 厅的名称、服务对象、业务与电话
 */
public class NearListDetail {
	private List<HomeIco> listHomeIco;
	private int weshopId;
	private String weshopUrl;
	/**
	 * Declared as ArrayList rather than List, and the getter returns this same list object, so
	 * changes a caller makes show up here.
	 */
	private ArrayList<WeshopNotice> weshopNoticeList;
	private String yytName;
	private String serviceobj;
	private String servicepro;
	private String yytTel;

	public List<HomeIco> getListHomeIco() {
		return listHomeIco;
	}

	public int getWeshopId() {
		return weshopId;
	}

	public String getWeshopUrl() {
		return weshopUrl;
	}

	public ArrayList<WeshopNotice> getWeshopNoticeList() {
		return weshopNoticeList;
	}

	public String getYytName() {
		return yytName;
	}

	public String getServiceobj() {
		return serviceobj;
	}

	public String getServicepro() {
		return servicepro;
	}

	public String getYytTel() {
		return yytTel;
	}
}
