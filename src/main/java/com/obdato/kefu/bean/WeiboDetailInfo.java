/*
 * A mutable record of one post in the list. It holds the post's ID, text, creation time and
 * source, three int counters, the poster's screen name and profile image address, and two
 * picture-address strings. Every field has a plain getter and setter, so a parser can fill the
 * record one field at a time.
 */
package com.obdato.kefu.bean;

/**
 * 一条微博: 微博列表的一项 (WeiboUtil.parseWeiboList 从微博接口的回答里取出)
 */
public class WeiboDetailInfo {
	private String infoId;
	private String wbContent;
	/**
	 * Kept as the text it was given; nothing here parses or reformats the time.
	 */
	private String createdTime;
	private String source;
	/**
	 * The reposts, comments and attitudes counters are ints that default to 0, so a count that was
	 * never set reads as zero.
	 */
	private int user_reposts_count;
	private int user_comments_count;
	private int user_attitudes_count;
	private String userScreen_name;
	private String user_Profile_image_url;
	/**
	 * Each of the two picture fields holds one string, not a list.
	 */
	private String showWebPicurls;
	private String originalPicurls;

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getWbContent() {
		return wbContent;
	}

	public void setWbContent(String wbContent) {
		this.wbContent = wbContent;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getUser_reposts_count() {
		return user_reposts_count;
	}

	public void setUser_reposts_count(int user_reposts_count) {
		this.user_reposts_count = user_reposts_count;
	}

	public int getUser_comments_count() {
		return user_comments_count;
	}

	public void setUser_comments_count(int user_comments_count) {
		this.user_comments_count = user_comments_count;
	}

	public int getUser_attitudes_count() {
		return user_attitudes_count;
	}

	public void setUser_attitudes_count(int user_attitudes_count) {
		this.user_attitudes_count = user_attitudes_count;
	}

	public String getUserScreen_name() {
		return userScreen_name;
	}

	public void setUserScreen_name(String userScreen_name) {
		this.userScreen_name = userScreen_name;
	}

	public String getUser_Profile_image_url() {
		return user_Profile_image_url;
	}

	public void setUser_Profile_image_url(String user_Profile_image_url) {
		this.user_Profile_image_url = user_Profile_image_url;
	}

	public String getShowWebPicurls() {
		return showWebPicurls;
	}

	public void setShowWebPicurls(String showWebPicurls) {
		this.showWebPicurls = showWebPicurls;
	}

	public String getOriginalPicurls() {
		return originalPicurls;
	}

	public void setOriginalPicurls(String originalPicurls) {
		this.originalPicurls = originalPicurls;
	}
}
