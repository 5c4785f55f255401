/*
 * A mutable record of four text attributes of a phone: product model, network model, frequency
 * range and standby type. Every field has a plain getter and setter with no checks, so any string
 * or null is kept as given.
 */
package com.obdato.kefu.bean;

public class Phone {
	private String productModel;
	private String networkModel;
	private String frequencyRange;
	private String standbyType;

	public String getProductModel() {
		return productModel;
	}

	public void setProductModel(String productModel) {
		this.productModel = productModel;
	}

	public String getNetworkModel() {
		return networkModel;
	}

	public void setNetworkModel(String networkModel) {
		this.networkModel = networkModel;
	}

	public String getFrequencyRange() {
		return frequencyRange;
	}

	public void setFrequencyRange(String frequencyRange) {
		this.frequencyRange = frequencyRange;
	}

	public String getStandbyType() {
		return standbyType;
	}

	public void setStandbyType(String standbyType) {
		this.standbyType = standbyType;
	}
}
