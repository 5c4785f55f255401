/*
 * Stand-in for the Sina Weibo OAuth client's OAuth2 authorization header: "OAuth2 <token>".
 */
package com.obdato.kefu.sina;

public class Oauth2AccessTokenHeader {

	public String getWeiboAuthHeader(AccessToken token) {
		return "OAuth2 " + token.getToken();
	}
}
