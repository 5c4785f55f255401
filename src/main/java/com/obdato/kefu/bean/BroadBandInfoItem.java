/*
 * Describes one broadband child app for a province: app id, application status, child app type,
 * WAP address and a nested InitParam. All fields are plain getter and setter pairs. The nested
 * object is stored by reference, so changes to it show through this item.
 */
package com.obdato.kefu.bean;

public class BroadBandInfoItem {
	private String app_id;
	private String province;
	private String applyStatus;
	private String childappType;
	private String childappWapaddr;
	private InitParam initParam;

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}

	public String getChildappType() {
		return childappType;
	}

	public void setChildappType(String childappType) {
		this.childappType = childappType;
	}

	public String getChildappWapaddr() {
		return childappWapaddr;
	}

	public void setChildappWapaddr(String childappWapaddr) {
		this.childappWapaddr = childappWapaddr;
	}

	public InitParam getInitParam() {
		return initParam;
	}

	public void setInitParam(InitParam initParam) {
		this.initParam = initParam;
	}
}
