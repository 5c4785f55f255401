/*
 * Stand-in for the Sina Weibo OAuth client's entry point (a sign-in service's SDK): the service's
 * addresses (answered here by the local back-end stand-in, stubs/backend/data/2 and /oauth2), the
 * app's client id, and the access token the requests carry.
 */
package com.obdato.kefu.sina;

import java.io.IOException;
import java.util.Map;

public class Weibo {
	/** 开放接口的地址前缀 */
	public static final String SERVER = "http://api.weibo.example/2/";
	/** 授权页：回答这台设备上已登录的微博账号与授权码 */
	public static final String URL_OAUTH2_AUTHORIZE = "http://api.weibo.example/oauth2/authorize";
	/** 用授权码换 access token */
	public static final String URL_OAUTH2_ACCESS_TOKEN = "http://api.weibo.example/oauth2/access_token";
	public static final String APP_KEY = "kefu_client";
	public static final String REDIRECT_URL = "http://app.kefu.example/weibo/callback";

	private static Weibo instance;
	private AccessToken accessToken;

	public static synchronized Weibo getInstance() {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public void setAccessToken(AccessToken token) {
		accessToken = token;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public String request(String url, Map<String, String> params, String httpMethod, AccessToken token)
			throws WeiboException, IOException {
		return Utility.openUrl(url, httpMethod, params, token);
	}
}
