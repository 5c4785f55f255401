/*
 * Holds a hotline's name, introduction and two charge texts as four read-only strings; with no
 * setters they can only be set reflectively, for example by a parser.
 */
package com.obdato.kefu.bean;

/** 热线详情 (hotLineInfo 的 resInfo) */
public class HotLineDetailInfo {
	private String hotlineName;
	private String introduce;
	private String callCharge;
	private String callChargeIntroduce;

	public String getHotlineName() {
		return hotlineName;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getCallCharge() {
		return callCharge;
	}

	public String getCallChargeIntroduce() {
		return callChargeIntroduce;
	}
}
