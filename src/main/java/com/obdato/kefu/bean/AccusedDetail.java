/*
 * Has getters only, so both lists stay null unless something writes the private fields directly.
 */
package com.obdato.kefu.bean;

import java.util.List;

/** 吐槽类型的应答: items 为位置类型, advertItems 为吐槽类型 */
public class AccusedDetail {
	private List<AccusedDetail_items> items;
	private List<AccusedDetail_advertItems> advertItems;

	public List<AccusedDetail_items> getItems() {
		return items;
	}

	public List<AccusedDetail_advertItems> getAdvertItems() {
		return advertItems;
	}
}
