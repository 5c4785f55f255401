/*
 * Most fields have only getters. Setters exist for id, appId, listWapUrl, isParaPwd, secret key
 * and IV, and appId has no getter. setId and setIsParaPwd take Integer and unbox it into int
 * fields.
 */
package com.obdato.kefu.bean;

/**
 * 服务网点的栏目 (营业厅、VIP厅、WiFi热点...): layoutOfPage 选页面 (1 营业厅 FragmentYYT, 2 普通 FragmentDEF, 3 WiFi FragmentWIFI), listShowType 1 为网页栏目, infoShowType 0 点条目开详情、1 开网页
 */
public class Column {
	private int id;
	private String appId;
	private String name;
	private String type;
	private String happygoImg;
	private int layoutOfPage;
	private int infoShowType;
	private int listShowType;
	private String listWapUrl;
	private int isParaPwd;
	private String mSecretKey;
	private String mIv;

	public int getId() {
		return id;
	}

	/**
	 * Unboxing means a null argument throws NullPointerException.
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getHappygoImg() {
		return happygoImg;
	}

	public int getLayoutOfPage() {
		return layoutOfPage;
	}

	public int getInfoShowType() {
		return infoShowType;
	}

	public int getListShowType() {
		return listShowType;
	}

	public String getListWapUrl() {
		return listWapUrl;
	}

	public void setListWapUrl(String listWapUrl) {
		this.listWapUrl = listWapUrl;
	}

	public int getIsParaPwd() {
		return isParaPwd;
	}

	/**
	 * Same unboxing as setId: null throws NullPointerException.
	 */
	public void setIsParaPwd(Integer isParaPwd) {
		this.isParaPwd = isParaPwd;
	}

	public String getmSecretKey() {
		return mSecretKey;
	}

	public void setmSecretKey(String mSecretKey) {
		this.mSecretKey = mSecretKey;
	}

	public String getmIv() {
		return mIv;
	}

	public void setmIv(String mIv) {
		this.mIv = mIv;
	}
}
