/*
 * Stand-in for the online-service IM server that the IM library com.api (ImCommand) talks to, on
 * the addresses of the library's settings (com.api.dao.ImAppDataFactory) and the test command's
 * address, answered through Backend's live handlers. It opens a session for each init (or refuses
 * it, see refuse), keeps what each client sends, and answers pulls with the agent replies queued
 * for that client (see reply).
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImServer {
	private static final String URL = "http://im.kefu.example:8855/apijs/servlet/take";

	private static final class Session {
		final String key;
		final List<String> sent = new ArrayList<>();
		final List<JSONObject> queue = new ArrayList<>();

		Session(String key) {
			this.key = key;
		}
	}

	private static final Map<String, Session> sessions = new LinkedHashMap<>();
	private static String refusal;
	private static int count;

	private ImServer() {
	}

	/** Answers the IM paths on this back end, with no session open and inits accepted. */
	public static synchronized void install(Backend backend) {
		sessions.clear();
		refusal = null;
		backend.handle("/apijs/servlet/take", ImServer::take);
		backend.handle("/apijs-test/servlet/take", ImServer::take);
		backend.handle("/apijs/servlet/msg", ImServer::pull);
		backend.handle("/apijs/servlet/upload", ImServer::upload);
	}

	/** Refuses the following inits with this reason (null: accepts them again). */
	public static synchronized void refuse(String reason) {
		refusal = reason;
	}

	/** Queues an agent's reply for the newest session's next pull. */
	public static synchronized void reply(String text) {
		Session s = null;
		for (Session each : sessions.values()) {
			s = each;
		}
		if (s == null) {
			throw new IllegalStateException("no IM session open");
		}
		s.queue.add(message("0", "客服", text));
	}

	/** What the clients sent (questions and messages), oldest first. */
	public static synchronized List<String> sent() {
		List<String> all = new ArrayList<>();
		for (Session s : sessions.values()) {
			all.addAll(s.sent);
		}
		return all;
	}

	private static JSONObject message(String from, String name, String text) {
		try {
			return new JSONObject().put("from", from).put("name", name)
					.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("msg", text);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String data(Backend.Exchange e) {
		return e.body.startsWith("data=") ? e.body.substring(5) : e.body;
	}

	private static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1) : "";
	}

	private static String answer(String code, String reason) {
		return "{\"code\":\"" + code + "\"" + (reason == null ? "" : ",\"reason\":\"" + reason + "\"") + "}";
	}

	private static synchronized String take(Backend.Exchange e) {
		String req = data(e);
		if (req.startsWith("<")) {
			if (refusal != null) {
				return "<Ai_Init><code>1</code><reason>" + refusal + "</reason></Ai_Init>";
			}
			count++;
			sessions.put("c" + count, new Session("k" + count));
			return "<Ai_Init><code>0</code><id>s" + count + "</id><clientid>c" + count + "</clientid><key>k" + count
					+ "</key><url>" + URL + "</url><state>1</state><city>" + tag(req, "city") + "</city></Ai_Init>";
		}
		try {
			JSONObject json = new JSONObject(req);
			Session s = sessions.get(json.optString("openid"));
			if (s == null) {
				return answer("1", "会话不存在");
			}
			String cmd = json.optString("cmd");
			if ("route".equals(cmd) && json.optString("content").length() > 0) {
				s.sent.add(json.optString("content"));
			} else if ("pushmsg".equals(cmd)) {
				if (!s.key.equals(json.optString("key"))) {
					return answer("1", "密钥错误");
				}
				if (!"<&Ai_Exit&>".equals(json.optString("msg"))) {
					s.sent.add(json.optString("msg"));
				}
			} else if ("getmsg".equals(cmd)) {
				JSONArray list = new JSONArray();
				for (String text : s.sent) {
					list.put(message("1", "", text));
				}
				return new JSONObject().put("code", "0").put("key", s.key).put("msglist", list).toString();
			} else if ("exit".equals(cmd)) {
				sessions.remove(json.optString("openid"));
			}
			return answer("0", null);
		} catch (JSONException err) {
			return answer("1", "报文错误");
		}
	}

	private static synchronized String pull(Backend.Exchange e) {
		try {
			JSONObject json = new JSONObject(data(e));
			Session s = sessions.get(json.optString("openid"));
			if (s == null || !s.key.equals(json.optString("uak"))) {
				return answer("1", "会话不存在");
			}
			JSONArray list = new JSONArray();
			String stime = json.optString("stime");
			int pnum = json.optInt("pnum", 10);
			while (!s.queue.isEmpty() && list.length() < pnum) {
				JSONObject m = s.queue.remove(0);
				list.put(m);
				stime = m.getString("time");
			}
			return new JSONObject().put("code", "0").put("stime", stime).put("msglist", list).toString();
		} catch (JSONException err) {
			return answer("1", "报文错误");
		}
	}

	private static String upload(Backend.Exchange e) {
		Matcher m = Pattern.compile("filename=\"([^\"]+)\"").matcher(e.body);
		if (!m.find()) {
			return "<upload><url></url></upload>";
		}
		return "<upload><url>/upload/" + m.group(1) + "</url><size>" + e.body.length() + "</size></upload>";
	}
}
