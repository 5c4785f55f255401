/*
 * Holds one branch promotion, with only getters: the title, date added, body, type name, picture,
 * and the two targets that type chooses between.
 */
package com.obdato.kefu.bean;

/**
 * 网点促销活动：type 1 打开活动详情（id），2 打开网页（adaddr）
 */
public class NetNotice {
	private int id;
	/**
	 * Picks the target field: 1 means id is used, 2 means adaddr is used.
	 */
	private int type;
	private String title;
	private String adddate;
	private String content;
	private String typename;
	private String pic;
	private String adaddr;

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getAdddate() {
		return adddate;
	}

	public String getContent() {
		return content;
	}

	public String getTypename() {
		return typename;
	}

	public String getPic() {
		return pic;
	}

	public String getAdaddr() {
		return adaddr;
	}
}
