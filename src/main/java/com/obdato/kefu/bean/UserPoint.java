/*
 * Holds one points item, with its name, id, value and expiry time each kept as a string starting
 * at "", together with public constant key names for those four values.
 */
package com.obdato.kefu.bean;

/**
 * 用户积分信息实体
 */
public class UserPoint {
	private static final String TAG = "UserPoint"; 
	// 积分项目名称
	private String pointItemName= "";
	// 积分项目ID
	private String pointItemId= "";
	// 积分项目值
	private String pointItemValue= "";
	// 积分项目到期时间
	private String pointItemTime= "";
	
	/**
	 * The key strings are fixed literals. POINTITEM_ID's value ends in an uppercase "ID" while the
	 * field is pointItemId, so any lookup through these constants must use that exact spelling.
	 */
	public static final String POINTITEM_NAME= "pointItemName";
	public static final String POINTITEM_ID= "pointItemID";
	public static final String POINTITEM_VALUE= "pointItemValue";
	public static final String POINTITEM_TIME= "pointItemTime";
	
	public String getPointItemName() {
		return pointItemName;
	}
	public void setPointItemName(String pointItemName) {
		this.pointItemName = pointItemName;
	}
	public String getPointItemId() {
		return pointItemId;
	}
	public void setPointItemId(String pointItemId) {
		this.pointItemId = pointItemId;
	}
	public String getPointItemValue() {
		return pointItemValue;
	}
	public void setPointItemValue(String pointItemValue) {
		this.pointItemValue = pointItemValue;
	}
	public String getPointItemTime() {
		return pointItemTime;
	}
	public void setPointItemTime(String pointItemTime) {
		this.pointItemTime = pointItemTime;
	}
	
	
}
