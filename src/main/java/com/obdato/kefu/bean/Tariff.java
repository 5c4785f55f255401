/*
 * Holds one operator's tariff entry as plain strings. Eleven charge fields each have a matching
 * Unit field, and there is also an operator name, a memo with its title, an announcement id and
 * Is4area. The class only stores and returns values through getter and setter pairs. It does no
 * parsing, validation or arithmetic, so any price formatting or joining of amount and unit happens
 * in the code that fills or reads it.
 */
package com.obdato.kefu.bean;

public class Tariff {
	/**
	 * Unlike most beans in this package, these fields have no "" default. A Tariff made with the
	 * default constructor reports null for every field until a setter runs, so callers that
	 * concatenate or compare values must allow for null.
	 */
	private String operatorName ;//运营商名称
	/**
	 * An amount and its unit live in separate fields, for example call and callUnit, and nothing
	 * here ties them together. Setting one leaves the other unchanged, so an update must set both
	 * to keep the pair consistent.
	 */
	private String call;//主叫收费
	private String callUnit;//主叫收费单位
	private String callBack;//主叫拒接收费
	private String callBackUnit;//主叫拒接收费单位
	private String callOther;//主叫向外地/境外国家和地区收费
	private String callOtherUnit;//主叫向外地/境外国家和地区收费单位
	private String called;//被叫收费
	private String calledUnit;//被叫收费单位
	private String smsSendBack;//短信发送(返回)
	private String smsSendBackUnit;//短信发送(返回)
	private String smsSendOther;//短信发送(向外地/境外国家和地区)
	private String smsSendOtherUnit;//短信发送(向外地/境外国家和地区)
	private String smsReceive;//短信接收(不分国家地区)
	private String smsReceiveUnit;//短信接收(不分国家地区)
	private String mifiExpenses;//mifi资费
	private String mifiExpensesUnit;//mifi资费单位
	private String GPRS;//GPRS(3G)
	private String GPRSUnit;//GPRS(3G)单位
	private String wifiNew;//WIFI(新货)
	private String wifiNewUnit;//WIFI(新货)单位
	/**
	 * is133 is a string with its own unit field, not a boolean, so what counts as supported is
	 * decided only by the text the caller stores.
	 */
	private String is133;//是否支持133/189等CDMA网段
	private String is133Unit;//是否支持133/189等CDMA网段单位
	private String memo;//备注
	private String memoTitle;//备注title
	private String announceId;//公告id
	private String Is4area;
	
	public String getOperatorName() {
		return operatorName;
	}
	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}
	public String getCall() {
		return call;
	}
	public void setCall(String call) {
		this.call = call;
	}
	public String getCallUnit() {
		return callUnit;
	}
	public void setCallUnit(String callUnit) {
		this.callUnit = callUnit;
	}
	public String getCallBack() {
		return callBack;
	}
	public void setCallBack(String callBack) {
		this.callBack = callBack;
	}
	public String getCallBackUnit() {
		return callBackUnit;
	}
	public void setCallBackUnit(String callBackUnit) {
		this.callBackUnit = callBackUnit;
	}
	public String getCallOther() {
		return callOther;
	}
	public void setCallOther(String callOther) {
		this.callOther = callOther;
	}
	public String getCallOtherUnit() {
		return callOtherUnit;
	}
	public void setCallOtherUnit(String callOtherUnit) {
		this.callOtherUnit = callOtherUnit;
	}
	public String getCalled() {
		return called;
	}
	public void setCalled(String called) {
		this.called = called;
	}
	public String getCalledUnit() {
		return calledUnit;
	}
	public void setCalledUnit(String calledUnit) {
		this.calledUnit = calledUnit;
	}
	public String getSmsSendBack() {
		return smsSendBack;
	}
	public void setSmsSendBack(String smsSendBack) {
		this.smsSendBack = smsSendBack;
	}
	public String getSmsSendBackUnit() {
		return smsSendBackUnit;
	}
	public void setSmsSendBackUnit(String smsSendBackUnit) {
		this.smsSendBackUnit = smsSendBackUnit;
	}
	public String getSmsSendOther() {
		return smsSendOther;
	}
	public void setSmsSendOther(String smsSendOther) {
		this.smsSendOther = smsSendOther;
	}
	public String getSmsSendOtherUnit() {
		return smsSendOtherUnit;
	}
	public void setSmsSendOtherUnit(String smsSendOtherUnit) {
		this.smsSendOtherUnit = smsSendOtherUnit;
	}
	public String getSmsReceive() {
		return smsReceive;
	}
	public void setSmsReceive(String smsReceive) {
		this.smsReceive = smsReceive;
	}
	public String getSmsReceiveUnit() {
		return smsReceiveUnit;
	}
	public void setSmsReceiveUnit(String smsReceiveUnit) {
		this.smsReceiveUnit = smsReceiveUnit;
	}
	public String getMifiExpenses() {
		return mifiExpenses;
	}
	public void setMifiExpenses(String mifiExpenses) {
		this.mifiExpenses = mifiExpenses;
	}
	public String getMifiExpensesUnit() {
		return mifiExpensesUnit;
	}
	public void setMifiExpensesUnit(String mifiExpensesUnit) {
		this.mifiExpensesUnit = mifiExpensesUnit;
	}
	public String getGPRS() {
		return GPRS;
	}
	/**
	 * The parameter is spelled gPRS, which is distinct from the field GPRS, so the bare assignment
	 * writes the field without this.
	 */
	public void setGPRS(String gPRS) {
		GPRS = gPRS;
	}
	public String getGPRSUnit() {
		return GPRSUnit;
	}
	public void setGPRSUnit(String gPRSUnit) {
		GPRSUnit = gPRSUnit;
	}
	public String getWifiNew() {
		return wifiNew;
	}
	public void setWifiNew(String wifiNew) {
		this.wifiNew = wifiNew;
	}
	public String getWifiNewUnit() {
		return wifiNewUnit;
	}
	public void setWifiNewUnit(String wifiNewUnit) {
		this.wifiNewUnit = wifiNewUnit;
	}
	public String getIs133() {
		return is133;
	}
	public void setIs133(String is133) {
		this.is133 = is133;
	}
	public String getIs133Unit() {
		return is133Unit;
	}
	public void setIs133Unit(String is133Unit) {
		this.is133Unit = is133Unit;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getMemoTitle() {
		return memoTitle;
	}
	public void setMemoTitle(String memoTitle) {
		this.memoTitle = memoTitle;
	}
	public String getAnnounceId() {
		return announceId;
	}
	public void setAnnounceId(String announceId) {
		this.announceId = announceId;
	}
	public String getIs4area() {
		return Is4area;
	}
	/**
	 * The parameter is4area differs in case from the field Is4area, so the bare assignment reaches
	 * the field.
	 */
	public void setIs4area(String is4area) {
		Is4area = is4area;
	}
}
