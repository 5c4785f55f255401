/*
 * Shows the activity page in a WebView, filling the URL template with the current token and the
 * app's channel id. Back moves through the page history before leaving the screen. The lifecycle
 * hooks report the visit to MonitoringUtil.
 */
package com.obdato.kefu.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdato.kefu.R;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.ToolsUtil;

/**
 * 活动专区: 打开营销活动首页 (带用户token和渠道)
 */
public class ActivityAreaActivity extends MyBaseActivity {

	private WebView wv_activityarea;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		View view = LayoutInflater.from(that).inflate(R.layout.activityarea, null);
		setContentView(view);
		CommonView.headView(that, view, "活动专区");
		wv_activityarea = (WebView) findViewById(R.id.wv_activityarea);
		WebSettings webSettings = wv_activityarea.getSettings();
		// Page scripts and web storage are allowed, and the plain WebViewClient keeps link
		// navigation inside this WebView instead of handing it to a browser.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		wv_activityarea.setWebViewClient(new WebViewClient());
		// The constant is a format string whose placeholders are filled in order with
		// GlobalVar.Token and then the channel id.
		wv_activityarea.loadUrl(String.format(SurfingConstant.ACTIVITY_URL, GlobalVar.Token,
				ToolsUtil.getInstance().getChannelId(that)));
	}

	@Override
	public void onBackPressed() {
		// Back steps through the page history first and closes the screen only from the first
		// page.
		if (wv_activityarea.canGoBack()) {
			wv_activityarea.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reports the screen by class name each time it starts.
		MonitoringUtil.firstPoint(this, this.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logs a visit with flag "1" each time the screen resumes.
		MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);
	}
}
