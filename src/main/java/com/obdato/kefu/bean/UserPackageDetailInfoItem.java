/*
 * One resource line of a user package: the resource name, total and remaining amounts, unit id and
 * expiry time, each a string starting at "". UserPackageDetailInfo holds a list of these. Nothing
 * here converts amounts or times, so the caller must parse them.
 */
package com.obdato.kefu.bean;

public class UserPackageDetailInfoItem {
	private String accuRscName= "";//资源名称,如语音
	private String accAmount = "";//总量
	private String balanceAmount= "";//剩余
	private String unitTypeId= "";//单位
	private String endTime= "";//过期时间

	public String getAccuRscName() {
		return accuRscName;
	}
	public void setAccuRscName(String accuRscName) {
		this.accuRscName = accuRscName;
	}
	public String getAccAmount() {
		return accAmount;
	}
	public void setAccAmount(String accAmount) {
		this.accAmount = accAmount;
	}
	public String getBalanceAmount() {
		return balanceAmount;
	}
	public void setBalanceAmount(String balanceAmount) {
		this.balanceAmount = balanceAmount;
	}
	public String getUnitTypeId() {
		return unitTypeId;
	}
	public void setUnitTypeId(String unitTypeId) {
		this.unitTypeId = unitTypeId;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
