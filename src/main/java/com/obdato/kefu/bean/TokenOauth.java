/*
 * A mutable holder of a token string together with a province and a city, each with an unchecked
 * getter and setter.
 */
package com.obdato.kefu.bean;

public class TokenOauth {
	private String token;
	private String province;
	private String city;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
