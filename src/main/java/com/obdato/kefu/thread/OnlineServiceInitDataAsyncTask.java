/*
 * Initializes an online customer-service session off the UI thread and reports progress to the
 * caller's Handler by message code. onPreExecute posts 6. doInBackground first fills
 * GlobalVar.CITYID through a signed HTTP GET when it is empty. It then sends an init XML command
 * through ImApi and stores the returned clientid in GlobalVar.CLIENTID when code is "0".
 * onPostExecute posts 0 on success (only when which is 1) or 5 on failure, then 7 in both cases; a
 * city id kept in GlobalVar from an earlier run skips the HTTP step.
 */
package com.obdato.kefu.thread;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.api.action.ImApi;
import com.obdato.kefu.bean.OnlineService;
import com.obdato.kefu.parse.OnlineServiceXml;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.MD5Helper;
import com.obdato.kefu.util.Tools;
import com.obdato.kefu.util.ULog;
import com.obdato.kefu.util.XmlPullParserUtil;

public class OnlineServiceInitDataAsyncTask extends AsyncTask<String, Integer, Boolean> {
	private Context context;
	private Handler dataHandler;
	/**
	 * Selects whether a successful run posts message 0; only the value 1 does.
	 */
	private int which;
	private ProgressDialog dialog;
	private LayoutInflater inflater;
	private boolean hasContent; // 是否有内容
	private String content; // 内容
	private String userStars; // 用户星级
	private String manId; // 转接工号
	public OnlineServiceInitDataAsyncTask(Context context, Handler dataHandler, int which, boolean hasContent, String content, String userStars, String manId) {
		this.context = context;
		this.dataHandler = dataHandler;
		this.which = which;
		this.hasContent = hasContent;
		this.content = content;
		this.userStars = userStars;
		this.manId = manId;
	}
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	@Override
	protected void onPreExecute() {
		Message msg = dataHandler.obtainMessage(6);
		dataHandler.sendMessage(msg);
		super.onPreExecute();
	}
	@Override
	protected Boolean doInBackground(String... params) {
		try {
			if(TextUtils.isEmpty(GlobalVar.CITYID)) {// 如果没有城市ID
				// reqTime has millisecond precision, and the sign is the MD5 of token followed by
				// reqTime, so both must be built from the same values that go into reqJson.
				String reqTime = DateUtil.FormatDate("yyyyMMddHHmmssSSS");
				String token = GlobalVar.Token;
				String sign = MD5Helper.MD5Encode(token + reqTime);
				String reqJson = "{\"token\":\""+ token +"\",\"reqTime\":\""+ reqTime +"\",\"sign\":\""+ sign +"\"}";
				String reqUrl = "http://app.service.example:8004/clientuni/services/cust/IM?reqParam=" + reqJson;
				// 不记录令牌和签名
				ULog.d("ChannelsActivity", "在线客服请求reqUrl："+ reqUrl.replace(reqJson, "***"));
				String str = GetPostRequestAutoRefreshUtil.HttpGetRequest(reqUrl, context);
				ULog.d("ChannelsActivity", "在线客服请求结果str："+ str);
				OnlineService os = (OnlineService) new JSONUtil<OnlineService>().JsonStrToObject(str, OnlineService.class);
				// Storing CITYID here makes later runs skip this block; an exception thrown before
				// this line leaves CITYID empty, so the next run tries the request again.
				GlobalVar.CITYID = os.getCity_id(); 
				ULog.d("ChannelsActivity", "GlobalVar.CITYID:"+ GlobalVar.CITYID);
				ULog.d("ChannelsActivity", "GlobalVar.MAINID:"+ GlobalVar.MAINID);
			}
			ImApi imc = new ImApi(context);
			String appVersion = Tools.getClientVersionLoc(context);
			String strr = OnlineServiceXml.initXml(hasContent, content, appVersion, userStars, manId);
			ULog.i("ChannelsActivity", strr);
			String reXml = imc.command(strr);
			ULog.i("ChannelsActivity", "reXml:"+reXml);
			String code = XmlPullParserUtil.parse2Str(reXml, "code");// 返回 0表示成功
			ULog.i("ChannelsActivity", "code:"+ code);
			// Only the exact string "0" counts as success; a null or different code takes the
			// failure branch and returns false.
			if("0".equals(code)) {
				GlobalVar.CLIENTID = XmlPullParserUtil.parse2Str(reXml, "clientid"); // 初始化成功，保存clientId
				ULog.i("ChannelsActivity", "GlobalVar.CLIENTID:"+ GlobalVar.CLIENTID);
			} else {
				ULog.i("ChannelsActivity", "---初始化失败---");
				return false;
			}
		} catch (Exception e) {
			ULog.i("ChannelsActivity", "---Exception---");
			e.printStackTrace();
			Message msg = dataHandler.obtainMessage(7);
			dataHandler.sendMessage(msg);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean isSuccess) {
		if(isSuccess) { // 初始化成功
			if(which == 1) {
				Message msg = dataHandler.obtainMessage(0);
				dataHandler.sendMessage(msg);
			}
		} else { // 初始化失败 
			Message msg = dataHandler.obtainMessage(5);
			dataHandler.sendMessage(msg);
		}
		// Posted after either outcome, so the receiver sees 7 at the end of every run that reaches
		// onPostExecute.
		Message msg = dataHandler.obtainMessage(7);
		dataHandler.sendMessage(msg);
	}
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
}
