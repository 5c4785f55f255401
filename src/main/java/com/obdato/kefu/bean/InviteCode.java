/*
 * Holds only the reply description string, with a getter and no setter.
 */
package com.obdato.kefu.bean;

/** 邀请码提交的应答 */
public class InviteCode {
	private String resDesc;

	public String getResDesc() {
		return resDesc;
	}
}
