/*
 * A two-level reply holder: the outer object carries resInfo, and that nested class holds the list
 * of RaidersInfo entries.
 */
package com.obdato.kefu.bean;

import java.util.List;

/** 推荐攻略列表的应答 */
public class RaidersData {
	private ResInfo resInfo;

	public ResInfo getResInfo() {
		return resInfo;
	}

	public static class ResInfo {
		private List<RaidersInfo> raidersList;

		public List<RaidersInfo> getRaidersList() {
			return raidersList;
		}
	}
}
