/*
 * Stand-in for the Sina Weibo OAuth client's access token (a sign-in service's SDK): the token the
 * sign-in stand-in (WebViewActivity) got from the service, and a secret that OAuth2 leaves unused.
 */
package com.obdato.kefu.sina;

public class AccessToken {
	private final String token;
	private final String secret;

	public AccessToken(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public String getToken() {
		return token;
	}

	public String getSecret() {
		return secret;
	}
}
