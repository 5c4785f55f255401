/*
 * Holds an image upload reply: the success code, the failure reason and the image address, all
 * strings starting at "".
 */
package com.obdato.kefu.bean;

import java.io.Serializable;

public class UploadImage implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances compatible across class changes that
	 * leave it unchanged.
	 */
	private static final long serialVersionUID = -201452130746841633L;
	private String reason= "";//失败原因
	private String resCode= "";//是否提交成功
	private String imgUrl= "";//图片地址

	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getResCode() {
		return resCode;
	}
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
}
