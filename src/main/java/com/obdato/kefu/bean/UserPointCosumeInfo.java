/*
 * Holds one points exchange record: points spent, exchange time, exchange id, points type, gift
 * id, deduction, description, result and channel. No field has an initial value, so getters return
 * null until set. The getters and setters only store and return text.
 */
package com.obdato.kefu.bean;

public class UserPointCosumeInfo {
	/**
	 * Values stay strings even when they look numeric, because a deduction can carry a unit;
	 * callers that need numbers must parse them.
	 */
	private String point;//消耗积分值     "POINT":"200",  
	private String pointCosumeTime;//兑换时间 "POINT_CONSUME_TIME":"20131203",  
	private String exchangeID; // 兑换记录id  "EXCHANGE_ID": "201312031456561313",  
	private String pointType;//积分类型   "POINT_TYPE": "050401",  
	private String giftID;//礼品ID "GIFT_ID": "0100004603",  
	private String giftAmount;//礼品扣除点数值 "GIFT_AMOUNT" : "1M",  
	private String giftDes;//礼品描述   "GIFT_DES":"10点WLAN免费上网",  
	private String giftState;//兑换结果 “GIFT_STATE”:”已兑换”,  
	private String exchangeSource;//兑换渠道  "EXCHANGE_SOURCE":"PORTAL"}]  
	public String getExchangeID() {
		return exchangeID;
	}
	public void setExchangeID(String exchangeID) {
		this.exchangeID = exchangeID;
	}
	public String getExchangeSource() {
		return exchangeSource;
	}
	public void setExchangeSource(String exchangeSource) {
		this.exchangeSource = exchangeSource;
	}
	public String getGiftAmount() {
		return giftAmount;
	}
	public void setGiftAmount(String giftAmount) {
		this.giftAmount = giftAmount;
	}
	public String getGiftDes() {
		return giftDes;
	}
	public void setGiftDes(String giftDes) {
		this.giftDes = giftDes;
	}
	/**
	 * The accessors are named getGiftId and setGiftId while the field is giftID. The setter's
	 * parameter giftId differs in case from the field, so the bare assignment writes the field.
	 */
	public String getGiftId() {
		return giftID;
	}
	public void setGiftId(String giftId) {
		giftID = giftId;
	}
	public String getGiftState() {
		return giftState;
	}
	public void setGiftState(String giftState) {
		this.giftState = giftState;
	}
	public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public String getPointCosumeTime() {
		return pointCosumeTime;
	}
	public void setPointCosumeTime(String pointCosumeTime) {
		this.pointCosumeTime = pointCosumeTime;
	}
	public String getPointType() {
		return pointType;
	}
	public void setPointType(String pointType) {
		this.pointType = pointType;
	}  
}
