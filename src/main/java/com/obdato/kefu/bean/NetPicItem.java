/*
 * A single read-only field: the picture's full address as a string.
 */
package com.obdato.kefu.bean;

/**
 * 照片墙的一张照片（完整地址）
 */
public class NetPicItem {
	private String pic;

	public String getPic() {
		return pic;
	}
}
