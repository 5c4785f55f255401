/*
 * Holds one strategy entry: its ID, its title, its profile and the playersIco string, all kept as
 * text with no setters.
 */
package com.obdato.kefu.bean;

/** 一条攻略 */
public class RaidersInfo {
	private String raidersId;
	private String raidersTitle;
	private String profile;
	private String playersIco;

	public String getRaidersId() {
		return raidersId;
	}

	public String getRaidersTitle() {
		return raidersTitle;
	}

	public String getProfile() {
		return profile;
	}

	public String getPlayersIco() {
		return playersIco;
	}
}
