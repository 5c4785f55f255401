/*
 * Pairs a title with a typed list of items; the setter keeps the caller's list by reference
 * without copying it, so later changes to that list show through getExpandableItems.
 */
package com.obdato.kefu.bean;

import java.util.List;

/**
 * 多级列表的一组: 组的标题与组内各项
 */
public class ExpandableEntity<T> {
	private String expandableTitle;
	private List<T> expandableItems;

	public String getExpandableTitle() {
		return expandableTitle;
	}

	public void setExpandableTitle(String expandableTitle) {
		this.expandableTitle = expandableTitle;
	}

	public List<T> getExpandableItems() {
		return expandableItems;
	}

	public void setExpandableItems(List<T> expandableItems) {
		this.expandableItems = expandableItems;
	}
}
