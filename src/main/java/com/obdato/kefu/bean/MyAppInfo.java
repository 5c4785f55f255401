/*
 * Describes one app entry as twenty-two strings plus an InitParam. The strings cover identity,
 * version, download address, package and class names, child app settings, icon addresses,
 * configurability and province. Every field has a plain getter and setter with no checks. It is
 * Serializable with a fixed serialVersionUID, and InitParam is Serializable too, so an instance
 * with a non-null initParam can still be written out whole.
 */
package com.obdato.kefu.bean;

import java.io.Serializable;

public class MyAppInfo implements Serializable {
	/**
	 * Changing it makes instances serialized before the change fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * id and appId are separate fields; nothing here ties them together or keeps them in step.
	 */
	private String id;
	private String name;
	private String appId;
	private String imgAddress;
	/**
	 * version and versionUpdateTime are strings, so comparing them is a text comparison in which
	 * "10" sorts before "9".
	 */
	private String version;
	private String versionUpdateTime;
	private String downAddress;
	private String applyTypeId;
	/**
	 * appSize is text, so any size comparison or arithmetic needs parsing first.
	 */
	private String appSize;
	private String appEntry;
	private String appPackageName;
	private String appClassName;
	private String appApk;
	/**
	 * Of these five child app fields, IconsListItem carries only childappType and childappWapaddr.
	 */
	private String childappShowType;
	private String childappType;
	private String childappWapaddr;
	private String childappKey;
	private String childappChannel;
	private String updateIconAddr;
	private String uninstIconAddr;
	/**
	 * A String, not a boolean, so any on or off check must compare its text.
	 */
	private String configurable;
	private String province;
	/**
	 * setInitParam stores the given object by reference without copying, so later changes to that
	 * object show through here.
	 */
	private InitParam initParam;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getImgAddress() {
		return imgAddress;
	}

	public void setImgAddress(String imgAddress) {
		this.imgAddress = imgAddress;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersionUpdateTime() {
		return versionUpdateTime;
	}

	public void setVersionUpdateTime(String versionUpdateTime) {
		this.versionUpdateTime = versionUpdateTime;
	}

	public String getDownAddress() {
		return downAddress;
	}

	public void setDownAddress(String downAddress) {
		this.downAddress = downAddress;
	}

	public String getApplyTypeId() {
		return applyTypeId;
	}

	public void setApplyTypeId(String applyTypeId) {
		this.applyTypeId = applyTypeId;
	}

	public String getAppSize() {
		return appSize;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public String getAppEntry() {
		return appEntry;
	}

	public void setAppEntry(String appEntry) {
		this.appEntry = appEntry;
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	public String getAppClassName() {
		return appClassName;
	}

	public void setAppClassName(String appClassName) {
		this.appClassName = appClassName;
	}

	public String getAppApk() {
		return appApk;
	}

	public void setAppApk(String appApk) {
		this.appApk = appApk;
	}

	public String getChildappShowType() {
		return childappShowType;
	}

	public void setChildappShowType(String childappShowType) {
		this.childappShowType = childappShowType;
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

	public String getChildappKey() {
		return childappKey;
	}

	public void setChildappKey(String childappKey) {
		this.childappKey = childappKey;
	}

	public String getChildappChannel() {
		return childappChannel;
	}

	public void setChildappChannel(String childappChannel) {
		this.childappChannel = childappChannel;
	}

	public String getUpdateIconAddr() {
		return updateIconAddr;
	}

	public void setUpdateIconAddr(String updateIconAddr) {
		this.updateIconAddr = updateIconAddr;
	}

	public String getUninstIconAddr() {
		return uninstIconAddr;
	}

	public void setUninstIconAddr(String uninstIconAddr) {
		this.uninstIconAddr = uninstIconAddr;
	}

	public String getConfigurable() {
		return configurable;
	}

	public void setConfigurable(String configurable) {
		this.configurable = configurable;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public InitParam getInitParam() {
		return initParam;
	}

	public void setInitParam(InitParam initParam) {
		this.initParam = initParam;
	}
}
