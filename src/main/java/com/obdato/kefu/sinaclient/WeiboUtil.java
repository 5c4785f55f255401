/*
 * Wraps the Weibo HTTP API for the service screens. Each public request builds its parameters, and
 * request runs them through AsyncWeiboRunner. The answer comes back to the caller's Handler as a
 * message whose Bundle holds "resData", which is empty on an IO error or a Weibo error. The parse
 * helpers turn those answers into beans, and the image helpers support the list rows.
 */
package com.obdato.kefu.sinaclient;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.obdato.kefu.bean.WeiboDetailInfo;
import com.obdato.kefu.bean.WeiboUsersDetailInfo;
import com.obdato.kefu.sina.AsyncWeiboRunner;
import com.obdato.kefu.sina.Weibo;
import com.obdato.kefu.sina.WeiboException;
import com.obdato.kefu.util.ServerNetAsyncImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 微博接口: 微博列表, 账号资料, 转发, 评论. 请求在后台线程发出, 回答以 Bundle 的 "resData" 交给
 * 调用者的 Handler (消息号见下), 失败时 resData 为空.
 */
public class WeiboUtil {
	/** 微博客服账号的 uid: 微博列表和账号资料都按它查询 */
	public static String userScreen_name = "1000010000";

	/** 消息号: 微博列表 */
	public static final int MSG_TIMELINE = 1;
	/** 消息号: 转发 */
	public static final int MSG_TRANSMIT = 6;
	/** 消息号: 评论 */
	public static final int MSG_COMMENT = 7;
	/** 消息号: 用户资料 */
	public static final int MSG_USERINFO = 9;

	/** 某个账号发的微博 */
	public static void getUserTimeline(Context context, Weibo weibo, String token, String uid, Handler handler) {
		// LinkedHashMap keeps the parameters in the order they are put.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("access_token", token);
		params.put("uid", uid);
		request(weibo, Weibo.SERVER + "statuses/user_timeline.json", params, "GET", handler, MSG_TIMELINE);
	}

	/** 用户资料: userKey 是查询用的参数名 (uid 或 screen_name), user 是它的值 */
	public static void getUserDetailMsg(Context context, Weibo weibo, String token, String user, String userKey,
			Handler handler) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("access_token", token);
		// userKey names the query parameter, so the same call works for uid and for screen_name.
		params.put(userKey, user);
		request(weibo, Weibo.SERVER + "users/show.json", params, "GET", handler, MSG_USERINFO);
	}

	/** 转发一条微博, type 原样作为 is_comment 交给接口 */
	public static void transmitWeibo(Context context, Weibo weibo, String token, String id, String status, int type,
			Handler handler) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("access_token", token);
		params.put("id", id);
		params.put("status", status);
		params.put("is_comment", String.valueOf(type));
		request(weibo, Weibo.SERVER + "statuses/repost.json", params, "POST", handler, MSG_TRANSMIT);
	}

	/** 评论一条微博, type 原样作为 comment_ori 交给接口 */
	public static void commentWeibo(Context context, Weibo weibo, String token, String id, String comment, int type,
			Handler handler) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("access_token", token);
		params.put("id", id);
		params.put("comment", comment);
		params.put("comment_ori", String.valueOf(type));
		request(weibo, Weibo.SERVER + "comments/create.json", params, "POST", handler, MSG_COMMENT);
	}

	private static void request(Weibo weibo, String url, Map<String, String> params, String method,
			final Handler handler, final int what) {
		// what is passed to the runner as its last argument. Successes are sent with the number
		// the runner reports back, while failures are sent with what itself.
		new AsyncWeiboRunner(weibo).request(url, params, method, new AsyncWeiboRunner.RequestListener() {
			@Override
			public void onComplete(String response, int threadNumber) {
				send(handler, threadNumber, response);
			}

			@Override
			public void onIOException(IOException e) {
				// An empty resData is how callers tell a failure apart, as SinaWebClientActivity
				// does with TextUtils.isEmpty.
				send(handler, what, "");
			}

			@Override
			public void onError(WeiboException e) {
				send(handler, what, "");
			}
		}, what);
	}

	private static void send(Handler handler, int what, String resData) {
		// obtainMessage and sendMessage queue the message, so it runs on the handler's own thread,
		// not the runner's.
		Message msg = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putString("resData", resData);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	/** 微博列表的回答 {"statuses":[...]} 转为列表; 解析不了的部分略去 */
	public static List<WeiboDetailInfo> parseWeiboList(String resData) {
		List<WeiboDetailInfo> list = new ArrayList<WeiboDetailInfo>();
		try {
			// A missing statuses array gives an empty list. If an element is not an object, the
			// loop stops with the posts read so far. Missing fields become "" or 0 through opt*.
			JSONArray statuses = new JSONObject(resData).getJSONArray("statuses");
			for (int i = 0; i < statuses.length(); i++) {
				JSONObject s = statuses.getJSONObject(i);
				JSONObject user = s.optJSONObject("user");
				WeiboDetailInfo info = new WeiboDetailInfo();
				info.setInfoId(s.optString("id"));
				info.setWbContent(s.optString("text"));
				info.setCreatedTime(s.optString("created_at"));
				info.setSource(s.optString("source"));
				info.setUser_reposts_count(s.optInt("reposts_count"));
				info.setUser_comments_count(s.optInt("comments_count"));
				info.setUser_attitudes_count(s.optInt("attitudes_count"));
				info.setShowWebPicurls(s.optString("thumbnail_pic"));
				info.setOriginalPicurls(s.optString("original_pic"));
				// Without a user object the post keeps no screen name or avatar.
				if (user != null) {
					info.setUserScreen_name(user.optString("screen_name"));
					info.setUser_Profile_image_url(user.optString("profile_image_url"));
				}
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** 用户资料的回答转为 WeiboUsersDetailInfo */
	public static WeiboUsersDetailInfo parseUsersInfo(String resData) {
		WeiboUsersDetailInfo info = new WeiboUsersDetailInfo();
		try {
			// Unparseable input returns an info whose fields are all unset.
			JSONObject user = new JSONObject(resData);
			info.setUserScreen_name(user.optString("screen_name"));
			info.setUser_gender(user.optString("gender"));
			info.setUserLocation(user.optString("location"));
			info.setUserDescription(user.optString("description"));
			info.setUser_verified_reason(user.optString("verified_reason"));
			info.setUser_wb_url(user.optString("profile_url"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/** 接口的时间 (如 "Tue May 31 17:46:55 +0800 2011") 转为本地的 "yyyy-MM-dd HH:mm:ss"; 转不了的原样返回 */
	public static String stringToData(String time) {
		try {
			// The input is parsed in the US locale so English day and month names are understood.
			// The output uses the device time zone, so the example converts to "2011-05-31
			// 17:46:55" only in a +08:00 zone.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
					.format(new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).parse(time));
		} catch (Exception e) {
			return time;
		}
	}

	/** 列表里的微博图片: 没有图片时隐藏; 有则异步加载, 加载完时找回仍标着这个地址的那一行的图片控件 */
	public static void ShowLoaderImage(Context context, final String url, ImageView imageView,
			ServerNetAsyncImageLoader loader, final ListView listView) {
		if (TextUtils.isEmpty(url)) {
			imageView.setVisibility(View.GONE);
			return;
		}
		imageView.setVisibility(View.VISIBLE);
		// The tag marks which address this row currently wants, so a late callback can find the
		// right view.
		imageView.setTag(url);
		Drawable cached = loader.loadDrawable(url, new ServerNetAsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				// If the row was recycled to another address, no view has this tag and the image
				// is dropped instead of landing in the wrong row.
				ImageView view = (ImageView) listView.findViewWithTag(imageUrl);
				if (view != null) {
					view.setImageDrawable(imageDrawable);
				}
			}
		});
		// Whatever loadDrawable returns right away replaces the recycled row's old picture.
		imageView.setImageDrawable(cached);
	}

	/** 圆角图片 */
	public static Bitmap getRCB(Bitmap bitmap, float roundPx) {
		// ARGB_8888 is needed so the cut-off corners can stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		// SRC_IN keeps the bitmap only where the rounded rectangle was drawn. For example, a
		// 100x100 bitmap with roundPx 10 loses its corners outside a radius of 10.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
