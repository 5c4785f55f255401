/*
 * A mutable pair of strings, a parameter name and its address, each with a plain getter and setter
 * that do no checks.
 */
package com.obdato.kefu.bean;

public class ParamQueryItems {
	private String paramName;
	private String paramUrl;

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getParamUrl() {
		return paramUrl;
	}

	public void setParamUrl(String paramUrl) {
		this.paramUrl = paramUrl;
	}
}
