/*
 * Builds the JSON request bodies sent to the IM server and parses its JSON replies into ImMsgView
 * and ImMsgPull. Most requests share the type, cmd, openid and version fields from req, with extra
 * fields added per command. The pull request uses its own uak, openid, stime and pnum shape.
 * Parsing reads msglist entries with optString, so a missing field becomes an empty string.
 */
package com.api.utils;

import com.api.model.Appserver;
import com.api.model.ImMsgContextData;
import com.api.model.ImMsgPull;
import com.api.model.ImMsgView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 报文: 发给 IM 服务器的请求(route, pushmsg, getmsg, exit, 拉取)和服务器应答的解析。
 */
public class JsonUtils {

	private JSONObject req(String type, String cmd, String openid, String version) throws JSONException {
		// JSONObject.put removes the key when given null, so for example a null version leaves
		// version out of the body.
		return new JSONObject().put("type", type).put("cmd", cmd).put("openid", openid).put("version", version);
	}

	/** 初始化后的路由请求: 按城市和客服工号分配客服 */
	public String route(String type, String cmd, Appserver server, String version) throws JSONException {
		// Session values come straight from Appserver, content being whatever setContent stored;
		// missing values are left out.
		return req(type, cmd, server.getClientid(), version).put("cityid", server.getCity())
				.put("manid", server.getManid()).put("content", server.getContent()).put("key", server.getKey())
				.toString();
	}

	public String send(String type, String cmd, String openid, String cityid, String msg, String key, String version)
			throws JSONException {
		return req(type, cmd, openid, version).put("cityid", cityid).put("msg", msg).put("key", key).toString();
	}

	/**
	 * cache and close build the same body and differ only in the cmd value the caller passes.
	 */
	public String cache(String type, String cmd, String openid, String version) throws JSONException {
		return req(type, cmd, openid, version).toString();
	}

	public String close(String type, String cmd, String openid, String version) throws JSONException {
		return req(type, cmd, openid, version).toString();
	}

	public String pullmsg(String uak, String openid, String stime, String pnum) throws JSONException {
		return new JSONObject().put("uak", uak).put("openid", openid).put("stime", stime).put("pnum", pnum)
				.toString();
	}

	private List<ImMsgContextData> msglist(JSONObject json) throws JSONException {
		List<ImMsgContextData> list = new ArrayList<ImMsgContextData>();
		JSONArray array = json.optJSONArray("msglist");
		// A missing or non-array msglist gives an empty list, while an entry that is not an object
		// throws JSONException.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject m = array.getJSONObject(i);
			list.add(new ImMsgContextData(m.optString("from"), m.optString("name"), m.optString("time"),
					m.optString("msg")));
		}
		return list;
	}

	/** 缓存消息应答; 应答的 key 不是本会话的密钥时, 其中的消息不属于本会话, 不取 */
	public ImMsgView reqCache(String jsonStr, String key) throws JSONException {
		JSONObject json = new JSONObject(jsonStr);
		// A reply without key never matches a non-empty session key, so its messages are dropped
		// while code and reason are still returned. With a null session key, no message is ever
		// kept.
		List<ImMsgContextData> list = json.optString("key").equals(key) ? msglist(json)
				: new ArrayList<ImMsgContextData>();
		// reason stays null when absent, which lets msgsXml fall back to its generic text.
		return new ImMsgView(json.optString("code"), json.optString("reason", null), list);
	}

	public ImMsgPull reqPullmsg(String jsonStr) throws JSONException {
		JSONObject json = new JSONObject(jsonStr);
		// Unlike reqCache, there is no key check here; stime is "" when absent.
		return new ImMsgPull(json.optString("code"), json.optString("reason", null), json.optString("stime"),
				msglist(json));
	}
}
