package com.obdato.kefu.bean;

/**
 * 横幅: type 0 公告详情, 1 网页, 2 第三方应用; ADADDR 为对应的地址
 */
public class IndexBanner {
	private int type;
	private String ADADDR;

	public int getType() {
		return type;
	}

	public String getADADDR() {
		return ADADDR;
	}
}
