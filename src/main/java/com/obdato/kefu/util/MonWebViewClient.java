/*
 * WebViewClient that logs load errors and timings through the monitoring helpers, shows a loading
 * dialog while a page loads, and sends special links out of the WebView. The context is cast to
 * Activity for the timing calls, so it must be an Activity. mUrlString, the first page's address,
 * is both the key for the timing log and the host that shouldOverrideUrlLoading keeps inside the
 * view.
 */
package com.obdato.kefu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ztesoft.monitor.view.MonitorService;

/**
 * 带监控日志的 WebViewClient
 * 
 */

public class MonWebViewClient extends WebViewClient {
	private Context context;
	private String mUrlString;

	public MonWebViewClient(Context context, String mUrlString) {
		this.context = context;
		this.mUrlString = mUrlString;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// 记录加载错误
		super.onReceivedError(view, errorCode, description, failingUrl);
		MonitorService
				.addLog(context, failingUrl, failingUrl, errorCode + "", null);

	}

	/**
	 * 证书错误时取消加载并记录
	 */
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Cancelling means a page with any certificate error is not loaded; the event is then
		// logged with the view's current URL.
		handler.cancel();

		MonitorService.addLog(context, view.getUrl(), view.getUrl(),
				error.toString() + "", null);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Starts a timing point at each page start. onPageFinished closes the dialog and logs
		// status "1" under the same mUrlString key for every page, not only the first.
		MonitoringUtil.firstPoint((Activity) context, mUrlString);
		PromptManager.showLoddingDialog(context);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		PromptManager.closeLoddingDialog();
		MonitoringUtil.addLog((Activity) context, mUrlString, "1", null);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean result = false;
		// Links under this fixed service prefix are handed to an external viewer instead of this
		// WebView.
		if (url.startsWith("http://kefu.189.cn/")) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			context.startActivity(intent);
			result = true;
		} else if (url.startsWith("tel:")) {
			// The regex removes everything up to the last non-digit that is followed by digits.
			// For example, "tel:123-456" gives "456" and "tel:789" gives "789".
			String phoneNumber = url.replaceAll(".*[^\\d](?=(\\d+))", "");
			ToolsUtil.CallPhoneCALL(context, phoneNumber);
			result = true;
		} else if (url.startsWith("sms:")) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			context.startActivity(intent);
			result = true;
		} else if (url.startsWith("mailto:")) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			context.startActivity(intent);
			result = true;
		} else if (!AbilitySupportUtils.isSameHost(url, mUrlString)) {
			// A page of another host opens in the browser, away from the screen's JavaScript interface.
			if (URLUtil.isNetworkUrl(url)) {
				AbilitySupportUtils.OpenWeb(context, url);
			}
			result = true;
		}
		// Returning false lets the WebView load the first page's host itself.
		return result;
	}

	/**
	 * Always resends the form data when a page asks to resubmit, without asking the user.
	 */
	@Override
	public void onFormResubmission(WebView view, Message dontResend,
			Message resend) {
		// 重新提交表单
		resend.sendToTarget();
	}

}
