package com.obdato.kefu.constant;

import org.json.JSONObject;

import android.content.Context;

import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.JSONUtil;
import com.obdato.kefu.util.ULog;

/**
 * 访问日志: each instance posts one visit record, on its own thread, to the back end's visit-log
 * address (SurfingConstant.URL_PostVisitorLogs unless the caller names another).
 */
public class JumpVisitorLogs {
	private static final String TAG = "JumpVisitorLogs";

	/** A visit of a function: its app ID, the kind of visit, the item's ID and what was opened. */
	public JumpVisitorLogs(Context context, String appId, String type, String thirdId, String jumpDesc) {
		JSONObject log = base();
		put(log, "appId", appId);
		put(log, "type", type);
		put(log, "thirdId", thirdId);
		put(log, "jumpDesc", jumpDesc);
		send(context, SurfingConstant.URL_PostVisitorLogs, log);
	}

	/** A visit counted under one of JumpLogsConstant's codes. */
	public JumpVisitorLogs(Context context, String url, int jumpMsg) {
		this(context, url, jumpMsg, null);
	}

	/** A visit counted under one of JumpLogsConstant's codes, with the item that was opened. */
	public JumpVisitorLogs(Context context, String url, int jumpMsg, Object item) {
		JSONObject log = base();
		put(log, "jumpMsg", String.valueOf(jumpMsg));
		if (item != null) {
			put(log, "jumpDesc", item instanceof String ? (String) item : new JSONUtil<Object>().ObjectToJsonStr(item));
		}
		send(context, url, log);
	}

	/** A jump to another app. */
	public JumpVisitorLogs(Context context, String url, String appId, String appName) {
		JSONObject log = base();
		put(log, "appId", appId);
		put(log, "jumpDesc", appName);
		send(context, url, log);
	}

	private static JSONObject base() {
		JSONObject log = new JSONObject();
		put(log, "token", GlobalVar.Token);
		put(log, "mobile", GlobalVar.userName);
		put(log, "province", GlobalVar.Province);
		put(log, "visitTime", DateUtil.FormatDate("yyyyMMddHHmmss"));
		return log;
	}

	private static void put(JSONObject log, String key, String value) {
		try {
			log.put(key, value == null ? "" : value);
		} catch (Exception e) {
			ULog.e(TAG, e.toString());
		}
	}

	private static void send(final Context context, final String url, final JSONObject log) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GetPostRequestAutoRefreshUtil.HttpPostRequest(url, log.toString(), context);
			}
		}).start();
	}
}
