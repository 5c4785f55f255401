/*
 * A mutable line of a package: title, item name, total and balance as text, plus an int type.
 */
package com.obdato.kefu.bean;

public class UserPackageItem {
	/**
	 * The four strings start as the empty string rather than null, so a getter returns "" until a
	 * setter runs. A setter can still store null.
	 */
	private String title = "";
	private String itemName = "";
	private String total = "";
	private String balance = "";
	/**
	 * Defaults to 0 when it is never set.
	 */
	private int type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
