/*
 * Plain holder for a Weibo user's profile: location, description, screen name, verification
 * reason, profile URL and gender, each with a getter and setter. Nothing is validated or
 * defaulted, so any field never set reads as null.
 */
package com.obdato.kefu.bean;

/**
 * Unlike the other bean classes in this package, it does not implement Serializable.
 */
public class WeiboUsersDetailInfo {

    private String userLocation;
    private String userDescription;
    private String userScreen_name;
	private String user_verified_reason;
	private String user_wb_url;
    /**
     * Gender is kept as the raw string, with no mapping to codes here.
     */
    private String user_gender;

    public String getUser_gender() {
        return user_gender;
    }

    public void setUser_gender(String user_gender) {
        this.user_gender = user_gender;
    }

    public String getUser_wb_url() {
		return user_wb_url;
	}
	public void setUser_wb_url(String user_wb_url) {
		this.user_wb_url = user_wb_url;
	}
	public String getUser_verified_reason() {
		return user_verified_reason;
	}
	public void setUser_verified_reason(String user_verified_reason) {
		this.user_verified_reason = user_verified_reason;
	}
	public String getUserLocation() {
		return userLocation;
	}
	public void setUserLocation(String userLocation) {
		this.userLocation = userLocation;
	}
	public String getUserDescription() {
		return userDescription;
	}
	public void setUserDescription(String userDescription) {
		this.userDescription = userDescription;
	}
	public String getUserScreen_name() {
		return userScreen_name;
	}
	public void setUserScreen_name(String userScreen_name) {
		this.userScreen_name = userScreen_name;
	}

}
