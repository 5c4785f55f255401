/*
 * Only a getter, so name stays null unless written directly.
 */
package com.obdato.kefu.bean;

/**
 * 网点列表的智能分类项
 */
public class Classify {
	private String name;

	public String getName() {
		return name;
	}
}
