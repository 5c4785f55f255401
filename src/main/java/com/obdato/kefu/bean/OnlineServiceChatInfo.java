/*
 * Holds one chat message for the online service screen, built in one step by the constructor.
 * Afterwards only the plain text can be replaced, and every other field keeps the reference it was
 * given.
 */
package com.obdato.kefu.bean;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

/**
 * 在线客服的一条聊天记录: sFlag 0 客服(左), 1 用户(右); 文字(sMsg)或富文本(sMsgs), 时间, 图片。
 */
public class OnlineServiceChatInfo {
	private int sFlag;
	private String sName;
	private String sMsg;
	private SpannableStringBuilder sMsgs;
	private String sDate;
	private Bitmap image;
	private Drawable drawalbe;
	private String url;

	/**
	 * Takes every field at once and checks no argument, so a null is stored as given. Either sMsg
	 * or sMsgs carries the text of a message.
	 */
	public OnlineServiceChatInfo(int sFlag, String sName, String sMsg, SpannableStringBuilder sMsgs, String sDate,
			Bitmap image, Drawable drawalbe, String url) {
		this.sFlag = sFlag;
		this.sName = sName;
		this.sMsg = sMsg;
		this.sMsgs = sMsgs;
		this.sDate = sDate;
		this.image = image;
		this.drawalbe = drawalbe;
		this.url = url;
	}

	public int getsFlag() {
		return sFlag;
	}

	public String getsName() {
		return sName;
	}

	public String getsMsg() {
		return sMsg;
	}

	/**
	 * The only setter: the plain text can be swapped after creation, while the sMsgs reference
	 * stays as the constructor set it.
	 */
	public void setsMsg(String sMsg) {
		this.sMsg = sMsg;
	}

	public SpannableStringBuilder getsMsgs() {
		return sMsgs;
	}

	public String getsDate() {
		return sDate;
	}

	public Bitmap getImage() {
		return image;
	}

	public Drawable getDrawalbe() {
		return drawalbe;
	}
}
