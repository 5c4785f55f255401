/*
 * A mutable wrapper around a list of parameter entries, where each entry is a name paired with an
 * address.
 */
package com.obdato.kefu.bean;

import java.util.List;

public class ParamQuery {
	private List<ParamQueryItems> items;

	public List<ParamQueryItems> getItems() {
		return items;
	}

	public void setItems(List<ParamQueryItems> items) {
		this.items = items;
	}
}
