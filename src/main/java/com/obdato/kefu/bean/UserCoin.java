/*
 * A mutable pair of strings, a coin amount and a level, both kept as text rather than numbers.
 */
package com.obdato.kefu.bean;

public class UserCoin {
	private String coin;
	private String level;

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
