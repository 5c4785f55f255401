/*
 * A mutable group made of a heading string in item and a list of UserPackageItem entries; the list
 * reference is stored and returned as it is.
 */
package com.obdato.kefu.bean;

import java.util.List;

public class UserPackage {
	private String item;
	private List<UserPackageItem> list;

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public List<UserPackageItem> getList() {
		return list;
	}

	public void setList(List<UserPackageItem> list) {
		this.list = list;
	}
}
