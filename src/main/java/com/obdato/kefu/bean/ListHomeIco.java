/*
 * Holds one read-only image address string, set only reflectively.
 */
package com.obdato.kefu.bean;

/**
 * 网点的服务图标
 */
public class ListHomeIco {
	private String happygo_imgurl;

	public String getHappygo_imgurl() {
		return happygo_imgurl;
	}
}
