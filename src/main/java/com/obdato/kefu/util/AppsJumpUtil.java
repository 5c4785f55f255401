/*
 * Records a share event on a server. insertStoreroomManage starts a ThreadEx whose run passes
 * every argument to postVisitorLogs. postVisitorLogs sends them, together with GlobalVar.Token, as
 * a JSON POST body and only logs the server's answer. Callers get no result or callback, and every
 * failure is printed and swallowed inside the worker. The instance from getInstance holds no
 * state, because both working methods are static.
 */
package com.obdato.kefu.util;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AppsJumpUtil {

	private static AppsJumpUtil appsjumpUtil;

	public AppsJumpUtil() {
	};

	/**
	 * Created on first call without locking; the instance carries no fields beyond itself.
	 */
	public static AppsJumpUtil getInstance() {
		if (appsjumpUtil == null) {
			appsjumpUtil = new AppsJumpUtil();
		}
		return appsjumpUtil;
	}

	public static void insertStoreroomManage(final Context mContext, String appId, String mType,
			String shareObjId, String shareObjName, String reqTime, String shareChannel) {

		// Runs the network call off the calling thread, so a caller on the UI thread is not held
		// up by the eight-second timeouts.
		ThreadEx thread = new ThreadEx() {

			@Override
			public void run() {
				super.run();
				postVisitorLogs(mContext,appId, mType, shareObjId, shareObjName, reqTime, shareChannel);
				
			}

		};
		thread.start();
	}

	// 分享添加记录
	private static void postVisitorLogs(Context mContext, String appId, String type,
			String shareObjId, String shareObjName, String reqTime,
			String shareChannel) {
		try {
			
			
			
			HttpParams httpParams = new BasicHttpParams();
			
			// 设置字符集
  		   	httpParams.setParameter("charset", "UTF-8");
  		   	
			// 8 * 1000 = 8000 milliseconds, used for both the connect timeout and the socket read
			// timeout.
			int connectionTimeOut = 8*1000;
			
  		   	HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeOut);
  		   	HttpConnectionParams.setSoTimeout(httpParams, connectionTimeOut);
			HttpClient httpclient = new DefaultHttpClient(httpParams);
			try {
			String uri = "http://api.service.example:8004/clientuni/services/ClientAction/PostShare";
			HttpPost httppost = new HttpPost( uri);
			JSONObject obj = new JSONObject();

			obj.put("token", GlobalVar.Token); // 验证信息
			obj.put("appId", appId); // 应用ID
			obj.put("type", type); // 分享的具体内容
			obj.put("shareObjId", shareObjId); // 分享对象ID
			obj.put("shareObjName", shareObjName); // 分享对象名称
			obj.put("shareChannel", shareChannel); // 渠道
			obj.put("reqTime", reqTime); // 分享时间戳
			

			StringEntity se = new StringEntity(obj.toString(), "UTF-8");
			httppost.setEntity(se);

			HttpResponse response = httpclient.execute(httppost);

			// Only an HTTP 200 body is parsed. Its resCode values "200" and "1001" are logged, and
			// any other code or HTTP status passes silently.
			if (response.getStatusLine().getStatusCode() == 200) {
				String rev = EntityUtils.toString(response.getEntity(), "UTF-8");
				JSONObject jobj = new JSONObject(rev);
				String resCode = jobj.getString("resCode");
				if (resCode.equals("200")) {
					ULog.e("分享", "入库成功");
				}else if (resCode.equals("1001")) {
					ULog.e("分享", "系统错误");
				} 

			}

			} finally {
				// Shuts down this call's connection manager whether the request succeeded or
				// threw, so each call releases its own connections.
				httpclient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
