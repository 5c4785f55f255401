/*
 * Groups four string parameters that MyAppInfo and IconsListItem both hold in a field. It
 * implements Serializable because both owners do; without it, serializing an owner with a non-null
 * initParam would throw NotSerializableException.
 */
package com.obdato.kefu.bean;

import java.io.Serializable;

public class InitParam implements Serializable {
	private static final long serialVersionUID = 1L;
	private String encryptType;
	private String ivstr;
	private String skey;
	private String subjoinParam;

	public String getEncryptType() {
		return encryptType;
	}

	public void setEncryptType(String encryptType) {
		this.encryptType = encryptType;
	}

	public String getIvstr() {
		return ivstr;
	}

	public void setIvstr(String ivstr) {
		this.ivstr = ivstr;
	}

	public String getSkey() {
		return skey;
	}

	public void setSkey(String skey) {
		this.skey = skey;
	}

	public String getSubjoinParam() {
		return subjoinParam;
	}

	public void setSubjoinParam(String subjoinParam) {
		this.subjoinParam = subjoinParam;
	}
}
