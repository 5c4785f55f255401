/*
 * Holds a UIM card information reply: a string result code and description, the overall, voice and
 * data roaming states, and the card type. Each field starts as "" and has a plain getter and
 * setter.
 */
package com.obdato.kefu.bean;

import java.io.Serializable;

public class UIMCardInfo  implements Serializable {
	/**
	 * This matches UIMCard's string result pair, so code handling both replies can read the code
	 * the same way.
	 */
	private String resCode = "";
	private String resDesc = "";
	private String roam = "";//漫游状态
	private String voiceRoam = "";//语音漫游
	private String dataRoam = "";//数据漫游
	private String cardType = "";//卡类型

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getResDesc() {
		return resDesc;
	}

	public void setResDesc(String resDesc) {
		this.resDesc = resDesc;
	}

	public String getRoam() {
		return roam;
	}

	public void setRoam(String roam) {
		this.roam = roam;
	}

	public String getVoiceRoam() {
		return voiceRoam;
	}

	public void setVoiceRoam(String voiceRoam) {
		this.voiceRoam = voiceRoam;
	}

	public String getDataRoam() {
		return dataRoam;
	}

	public void setDataRoam(String dataRoam) {
		this.dataRoam = dataRoam;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
}
