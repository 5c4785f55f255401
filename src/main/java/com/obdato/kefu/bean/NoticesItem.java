/*
 * Holds one notice or reminder as text fields: ID, title, body, creation time, type, link address
 * and three logo sizes, plus a type's name, logo and count. The field names keep the reply's exact
 * casing, so renaming a field breaks its link to the reply key of the same name.
 */
package com.obdato.kefu.bean;

/**
 * 一条公告/提醒; 字段名即应答的键
 */
public class NoticesItem {
	private String ID;
	private String TITLE;
	private String CONTENT;
	private String CREATETIME;
	private String TYPE;
	private String ADADDR;
	private String BIGLOGO;
	private String NEWLOGO;
	private String SMALLLOGO;
	/**
	 * The only numeric field; every other field is a string.
	 */
	private int isParaPwd;
	private String happygoLogo;
	private String ntype;
	/**
	 * The only field with a setter, so this count can be replaced after the item has been filled.
	 */
	private String ntypeCount;
	private String typeName;
	private String typeLogo;

	public String getID() {
		return ID;
	}

	public String getTITLE() {
		return TITLE;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public String getCREATETIME() {
		return CREATETIME;
	}

	public String getTYPE() {
		return TYPE;
	}

	public String getADADDR() {
		return ADADDR;
	}

	public String getBIGLOGO() {
		return BIGLOGO;
	}

	public String getNEWLOGO() {
		return NEWLOGO;
	}

	public String getSMALLLOGO() {
		return SMALLLOGO;
	}

	public int getIsParaPwd() {
		return isParaPwd;
	}

	public String getHappygoLogo() {
		return happygoLogo;
	}

	public String getNtype() {
		return ntype;
	}

	public String getNtypeCount() {
		return ntypeCount;
	}

	public void setNtypeCount(String ntypeCount) {
		this.ntypeCount = ntypeCount;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getTypeLogo() {
		return typeLogo;
	}
}
