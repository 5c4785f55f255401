/*
 * Holds one review page: an int total and the list of ReviewDetail_item entries that come with it.
 */
package com.obdato.kefu.bean;

import java.util.List;

/**
 * 点评列表 (GetCommentList) 的应答
 */
public class ReviewDetail {
	private int totalCount;
	private List<ReviewDetail_item> items;

	public int getTotalCount() {
		return totalCount;
	}

	public List<ReviewDetail_item> getItems() {
		return items;
	}
}
