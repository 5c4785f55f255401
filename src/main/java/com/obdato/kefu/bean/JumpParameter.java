/*
 * Holds eighteen values: app id, version and channel, login state and type, user details, object,
 * skip, transfer and third-party codes, and web content and header name. Seventeen are strings and
 * one is an int. Every field has a plain getter and setter with no checks, so callers fill only
 * the fields they need and the rest stay null.
 */
package com.obdato.kefu.bean;

public class JumpParameter {
	private String appID;
	private String appVersionCode;
	private String appChannel;
	/**
	 * The only primitive field; it is 0 when never set, while every other field defaults to null.
	 */
	private int isLogin;
	private String loginType;
	/**
	 * Spelled moblie, so the accessors are getMoblie and setMoblie, and any code that maps fields
	 * by name sees that spelling.
	 */
	private String moblie;
	private String objID;
	private String perParameter;
	private String skipCode;
	private String thirdParameter;
	private String transferCode;
	private String userCity;
	private String userLevel;
	private String userName;
	private String userProvince;
	private String userType;
	/**
	 * webcontent uses a lowercase c while webHeadName is camel case, so the accessors are
	 * getWebcontent and getWebHeadName.
	 */
	private String webcontent;
	private String webHeadName;

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(String appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public String getAppChannel() {
		return appChannel;
	}

	public void setAppChannel(String appChannel) {
		this.appChannel = appChannel;
	}

	public int getIsLogin() {
		return isLogin;
	}

	/**
	 * Accepts any int; no range is enforced.
	 */
	public void setIsLogin(int isLogin) {
		this.isLogin = isLogin;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getMoblie() {
		return moblie;
	}

	public void setMoblie(String moblie) {
		this.moblie = moblie;
	}

	public String getObjID() {
		return objID;
	}

	public void setObjID(String objID) {
		this.objID = objID;
	}

	public String getPerParameter() {
		return perParameter;
	}

	public void setPerParameter(String perParameter) {
		this.perParameter = perParameter;
	}

	public String getSkipCode() {
		return skipCode;
	}

	public void setSkipCode(String skipCode) {
		this.skipCode = skipCode;
	}

	public String getThirdParameter() {
		return thirdParameter;
	}

	public void setThirdParameter(String thirdParameter) {
		this.thirdParameter = thirdParameter;
	}

	public String getTransferCode() {
		return transferCode;
	}

	public void setTransferCode(String transferCode) {
		this.transferCode = transferCode;
	}

	public String getUserCity() {
		return userCity;
	}

	public void setUserCity(String userCity) {
		this.userCity = userCity;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserProvince() {
		return userProvince;
	}

	public void setUserProvince(String userProvince) {
		this.userProvince = userProvince;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getWebcontent() {
		return webcontent;
	}

	public void setWebcontent(String webcontent) {
		this.webcontent = webcontent;
	}

	public String getWebHeadName() {
		return webHeadName;
	}

	public void setWebHeadName(String webHeadName) {
		this.webHeadName = webHeadName;
	}
}
