/*
 * Captures five device strings once, at construction. With no getters or setters they cannot be
 * changed through methods and are reachable only by field-reading tools such as a JSON serializer.
 */
package com.obdato.kefu.bean;

/**
 * 手机信息, 以 JSON 交给网页 (AbilitySupportUtils.getPhoneInfo)
 */
public class MobilePhone {
	private String imei;
	private String imsi;
	private String model;
	private String brand;
	private String serviceName;

	public MobilePhone(String imei, String imsi, String model, String brand, String serviceName) {
		this.imei = imei;
		this.imsi = imsi;
		this.model = model;
		this.brand = brand;
		this.serviceName = serviceName;
	}
}
