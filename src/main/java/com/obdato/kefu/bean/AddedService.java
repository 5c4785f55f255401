/*
 * Mutable pair of display name and product id for one value-added service.
 */
package com.obdato.kefu.bean;

public class AddedService {
	private String name;
	private String vproductId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVproductId() {
		return vproductId;
	}

	public void setVproductId(String vproductId) {
		this.vproductId = vproductId;
	}
}
