/*
 * Read-only holder for the returned invite code.
 */
package com.obdato.kefu.bean;

/** 获取邀请码的应答 */
public class ActivityShare {
	private String inviteCode;

	public String getInviteCode() {
		return inviteCode;
	}
}
