/*
 * Shares text through the system share sheet and fetches short share links in the background. The
 * short links are kept in public static fields that any page can read, and they start as the
 * client download address. A failed fetch leaves the previous link in place. When a caller has set
 * JumpConstants.isJump_true, showShare also posts a share record and reports the result to the
 * caller's Handler.
 */
package com.obdato.kefu.share;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.obdato.kefu.constant.JumpConstants;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.DateUtil;
import com.obdato.kefu.util.GetPostRequestAutoRefreshUtil;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.ULog;

import org.json.JSONObject;

/**
 * 分享给好友: 用系统的分享 (ACTION_SEND) 分享标题、内容和链接. 分享页的短链接由 WAP 分享接口生成;
 * 调用者把分享的对象记在 JumpConstants (isJump_true 为真) 时, 分享记录上报 PostShare, 上报的回答交给
 * 调用者的 Handler (200, 失败 1004).
 */
public class Sharetofriend {
	private static final String TAG = "Sharetofriend";

	/** 服务网点的分享链接 (initShareUrl 生成前为客户端下载地址) */
	public static String url_share = SurfingConstant.share_downApkAddress;
	/** 热线等页面的分享链接 (initMain_moreShareUrl 生成前为客户端下载地址) */
	public static String urlweb_share = SurfingConstant.share_downApkAddress;
	/** 分享所附图片的地址: 系统的文字分享不带图片, 没有图片时为空 */
	public static String imgurl_shareAll = "";

	private Context mContext;

	public Sharetofriend(Context context) {
		mContext = context;
	}

	/** 生成服务网点 (moduleId) 某一项的分享短链接, 放在 url_share */
	public void initShareUrl(final int moduleId, final String id) {
		new Thread() {
			public void run() {
				// A null result keeps the current link, which may belong to an earlier item or
				// still be the download address.
				String url = shortUrl(moduleId, id);
				if (url != null) {
					url_share = url;
				}
			}
		}.start();
	}

	/** 生成热线等页面 (moduleId) 某一项的分享短链接, 放在 urlweb_share */
	public void initMain_moreShareUrl(final int moduleId, final String id) {
		new Thread() {
			public void run() {
				String url = shortUrl(moduleId, id);
				if (url != null) {
					urlweb_share = url;
				}
			}
		}.start();
	}

	/** WAP 分享接口的回答 (可能包在 [] 里) 中 resCode 为 200 时的 shareUrl, 否则 null */
	private String shortUrl(int moduleId, String id) {
		// A null response throws inside the try and ends as a logged error with null returned.
		String result = GetPostRequestAutoRefreshUtil.HttpGetRequest(SurfingConstant.WapShareUrl(moduleId, id), mContext);
		try {
			// Strips one pair of brackets around an array-wrapped answer. For example, "[{...}]"
			// becomes "{...}".
			if (result.startsWith("[") && result.endsWith("]")) {
				result = result.substring(1, result.length() - 1);
			}
			JSONObject json = new JSONObject(result);
			if ("200".equals(json.optString("resCode")) && !TextUtils.isEmpty(json.optString("shareUrl"))) {
				return json.optString("shareUrl");
			}
		} catch (Exception e) {
			ULog.e(TAG, "share url: " + e);
		}
		return null;
	}

	public void showShare(Context context, int icon, String notificationTitle, String title, String titleUrl,
			String text, int imageRes, String imageUrl, String url, String comment, String site, String siteUrl) {
		// Without a handler the share record is still posted, but its result is not reported.
		showShare(context, null, icon, notificationTitle, title, titleUrl, text, imageRes, imageUrl, url, comment,
				site, siteUrl);
	}

	/**
	 * 打开系统的分享: 主题为 title, 内容为 text 加链接 url (没有 url 时用 titleUrl). 图标、通知标题、图片、
	 * 评论与站点只有第三方分享平台用得到, 系统的文字分享不带它们.
	 */
	public void showShare(Context context, Handler handler, int icon, String notificationTitle, String title,
			String titleUrl, String text, int imageRes, String imageUrl, String url, String comment, String site,
			String siteUrl) {
		// url wins over titleUrl. For example, text "hi" with an empty url and titleUrl "t" gives
		// "hi t".
		String link = TextUtils.isEmpty(url) ? titleUrl : url;
		String content = (text == null ? "" : text) + (TextUtils.isEmpty(link) ? "" : " " + link);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, content);
		Intent chooser = Intent.createChooser(send, "分享到");
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof android.app.Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
		if (JumpConstants.isJump_true) {
			// The flag is cleared before posting, so each setting by a caller yields one record.
			JumpConstants.isJump_true = false;
			postShareLog(context, handler, link);
		}
	}

	/** 分享记录: 分享的功能 (APPID_SHARE)、对象与链接 */
	private void postShareLog(final Context context, final Handler handler, String link) {
		final JSONObject log = new JSONObject();
		try {
			// A failure while building the JSON is only logged, and the fields put so far are
			// still sent.
			log.put("token", GlobalVar.Token == null ? "" : GlobalVar.Token);
			log.put("mobile", GlobalVar.userName);
			log.put("province", GlobalVar.Province);
			log.put("appId", JumpConstants.APPID_SHARE);
			log.put("type", JumpConstants.mType_Share);
			log.put("thirdId", JumpConstants.mThirdId_Share);
			log.put("shareType", JumpConstants.shareType);
			log.put("shareObjId", JumpConstants.shareObjId);
			log.put("shareObjName", JumpConstants.shareObjName);
			log.put("shareUrl", link == null ? "" : link);
			log.put("shareTime", DateUtil.FormatDate("yyyyMMddHHmmss"));
		} catch (Exception e) {
			ULog.e(TAG, e.toString());
		}
		new Thread() {
			public void run() {
				String result = GetPostRequestAutoRefreshUtil.HttpPostRequest(SurfingConstant.URL_PostSharedLogs,
						log.toString(), context);
				// An empty result sends 1004; otherwise the message has what 200 and the response
				// body in obj.
				if (handler != null) {
					if (TextUtils.isEmpty(result)) {
						handler.sendEmptyMessage(1004);
					} else {
						handler.sendMessage(handler.obtainMessage(200, result));
					}
				}
			}
		}.start();
	}
}
