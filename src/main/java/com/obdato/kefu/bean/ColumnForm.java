/*
 * Read-only. totalCount is kept apart from nearList and is not derived from its size. All four
 * lists stay null unless populated.
 */
package com.obdato.kefu.bean;

import java.util.List;

/**
 * 附近网点栏目查询 (GetNearColumnList) 的应答
 */
public class ColumnForm {
	private int totalCount;
	private List<NearList> nearList;
	private List<Column> columnList;
	private List<Distance> distanceList;
	private List<Classify> classifyList;

	public int getTotalCount() {
		return totalCount;
	}

	public List<NearList> getNearList() {
		return nearList;
	}

	public List<Column> getColumnList() {
		return columnList;
	}

	public List<Distance> getDistanceList() {
		return distanceList;
	}

	public List<Classify> getClassifyList() {
		return classifyList;
	}
}
