/*
 * Stand-in for the Sina Weibo OAuth client's sign-in page (a sign-in service). It opens the
 * service's authorise page (here answered by the local back-end stand-in: the Weibo account signed
 * in on this device and an authorisation code), and on 授权 trades that code for an access token
 * at the service, which it keeps in AuthoSharePreference_1. Without the service's answers there is
 * no token. Then it closes, back to the screen that asked for the sign-in.
 */
package com.obdato.kefu.sina;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obdato.kefu.R;

public class WebViewActivity extends Activity {
	private final Handler main = new Handler(Looper.getMainLooper());
	private TextView account;
	private Button auth;
	private String code;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_authorize);
		account = (TextView) findViewById(R.id.tv_weibo_auth_account);
		auth = (Button) findViewById(R.id.btn_weibo_auth);
		auth.setEnabled(false);
		auth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				authorize();
			}
		});
		findViewById(R.id.btn_weibo_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		openAuthorizePage();
	}

	private void openAuthorizePage() {
		final Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("client_id", Weibo.APP_KEY);
		params.put("redirect_uri", Weibo.REDIRECT_URL);
		params.put("response_type", "code");
		new Thread() {
			@Override
			public void run() {
				String name = null;
				try {
					JSONObject page = new JSONObject(Utility.openUrl(Weibo.URL_OAUTH2_AUTHORIZE, "GET", params, null));
					code = page.optString("code");
					name = page.optString("screen_name");
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String screenName = name;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (TextUtils.isEmpty(code)) {
							account.setText("授权页打开失败，请稍后再试");
						} else {
							account.setText("授权客服访问你的微博账号：" + screenName);
							auth.setEnabled(true);
						}
					}
				});
			}
		}.start();
	}

	private void authorize() {
		final Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("client_id", Weibo.APP_KEY);
		params.put("grant_type", "authorization_code");
		params.put("code", code);
		params.put("redirect_uri", Weibo.REDIRECT_URL);
		new Thread() {
			@Override
			public void run() {
				String token = null;
				try {
					token = new JSONObject(Utility.openUrl(Weibo.URL_OAUTH2_ACCESS_TOKEN, "POST", params, null))
							.optString("access_token");
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String accessToken = token;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (TextUtils.isEmpty(accessToken)) {
							Toast.makeText(WebViewActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
						} else {
							AuthoSharePreference_1.putToken(WebViewActivity.this, accessToken);
							Toast.makeText(WebViewActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK);
							finish();
						}
					}
				});
			}
		}.start();
	}
}
