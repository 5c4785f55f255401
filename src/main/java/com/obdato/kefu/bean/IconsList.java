/*
 * Wraps a list of icon items; the setter stores the given list without copying it.
 */
package com.obdato.kefu.bean;

import java.util.List;

public class IconsList {
	private List<IconsListItem> items;

	public List<IconsListItem> getItems() {
		return items;
	}

	public void setItems(List<IconsListItem> items) {
		this.items = items;
	}
}
