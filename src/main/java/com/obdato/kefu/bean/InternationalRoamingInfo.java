/*
 * Holds the same three fields as Country, but with no setters and no shake flag.
 */
package com.obdato.kefu.bean;

/** 热门旅行目的地的一项 */
public class InternationalRoamingInfo {
	private String countryId;
	private String countryName;
	private String countryPic;

	public String getCountryId() {
		return countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getCountryPic() {
		return countryPic;
	}
}
