/*
 * Holds a title, a flag, an image address and an info text; all are read-only and set only
 * reflectively.
 */
package com.obdato.kefu.bean;

/**
 * 网点详情的服务图标：isFlag 0 为服务项目（点开看说明），1 为促销活动，-1 为商城，2 为微店名称
 */
public class HomeIco {
	private String title;
	/**
	 * Primitive int, so a missing flag reads as 0, the service-item case.
	 */
	private int isFlag;
	private String happygo_imgurl;
	private String contentinfo;

	public String getTitle() {
		return title;
	}

	public int getIsFlag() {
		return isFlag;
	}

	public String getHappygo_imgurl() {
		return happygo_imgurl;
	}

	public String getContentinfo() {
		return contentinfo;
	}
}
