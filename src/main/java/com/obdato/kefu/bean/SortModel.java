/*
 * A mutable row of two strings. Nothing here derives sortLetters from name, so the two values are
 * set separately.
 */
package com.obdato.kefu.bean;

/**
 * 按拼音首字母分组的一行: 名称与其分组字母 (A-Z, 其他为 "#")
 */
public class SortModel {
	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
