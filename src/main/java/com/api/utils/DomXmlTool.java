/*
 * Turns the caller's command XML into field maps and builds the XML replies, using Android's pull
 * parser and serializer. leaves flattens incoming messages into maps from element name to text, so
 * nesting is ignored. build and start produce outgoing messages as a root element with one child
 * per non-null key-value pair. Server replies come in as XML (init, upload) or JSON (send, close),
 * and message lists are rendered from ImMsgView results. Every reply to the caller has root imapi,
 * with code 0 for success or code 1 plus a reason.
 */
package com.api.utils;

import android.util.Xml;

import com.api.model.Appserver;
import com.api.model.ImMsgContextData;
import com.api.model.ImMsgPull;
import com.api.model.ImMsgView;
import com.api.view.ImapiDatas;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * XML 报文处理: 解析调用方的命令报文(&lt;imapi&gt;&lt;command&gt;init&lt;/command&gt;...)和服务器的
 * 初始化应答, 组装发给服务器的 Ai_Init 请求和返回给调用方的报文(code 0 成功, 1 失败及 reason)。
 */
public class DomXmlTool {
	/** 初始化应答中属于服务器会话的字段 */
	private static final String[] SERVER_KEYS = { "id", "clientid", "key", "url", "state", "city", "manid" };

	/** 报文中每个只含文本的元素: 元素名 -> 文本(同名取第一个) */
	private Map<String, String> leaves(String xml) throws XmlPullParserException, IOException {
		Map<String, String> map = new HashMap<String, String>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		// name holds the element whose text is expected. It is cleared on every end tag, so text
		// that follows a closed child element is not credited to the parent.
		String name = null;
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type == XmlPullParser.START_TAG) {
				name = parser.getName();
			} else if (type == XmlPullParser.TEXT && name != null && !map.containsKey(name)) {
				map.put(name, parser.getText());
			} else if (type == XmlPullParser.END_TAG) {
				// An element with no text between its tags, such as <stime/> or <stime></stime>,
				// is stored as an empty string, so containsKey still finds it.
				if (name != null && name.equals(parser.getName()) && !map.containsKey(name)) {
					map.put(name, "");
				}
				name = null;
			}
		}
		return map;
	}

	/** &lt;root&gt;&lt;k&gt;v&lt;/k&gt;...&lt;/root&gt;, 值为 null 的键不写 */
	private String build(String root, String... kv) {
		// Returns an "ERROR:" string instead of throwing when serialization fails, so callers get
		// text either way.
		try {
			StringWriter writer = new StringWriter();
			XmlSerializer s = start(writer, root, kv);
			s.endTag(null, root);
			s.endDocument();
			return writer.toString();
		} catch (IOException e) {
			return "ERROR:" + e;
		}
	}

	private XmlSerializer start(StringWriter writer, String root, String... kv) throws IOException {
		XmlSerializer s = Xml.newSerializer();
		s.setOutput(writer);
		s.startDocument("UTF-8", null);
		s.startTag(null, root);
		// Pairs are read two at a time, and a trailing key with no value is dropped. A null value
		// writes no element: ("a","1","b",null,"c") gives only <a>1</a>.
		for (int i = 0; i + 1 < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				// The serializer's text() escapes XML special characters itself, so values go in
				// raw.
				s.startTag(null, kv[i]).text(kv[i + 1]).endTag(null, kv[i]);
			}
		}
		// The root tag is left open so callers can append more children before closing it.
		return s;
	}

	/** 命令名 */
	public String resolverXml(String xml) throws XmlPullParserException, IOException {
		// Null when the message has no command element.
		return leaves(xml).get("command");
	}

	/** Init 报文的内容: city, version(客户端版本), stars, manid, 可能有 content */
	public Map<String, String> init(String xml) throws XmlPullParserException, IOException {
		Map<String, String> map = leaves(xml);
		// Removing command leaves only the Init fields, which getChangeDatas later uses as
		// fallbacks.
		map.remove("command");
		return map;
	}

	public String reqInitXml(ImapiDatas imDatas, Map<String, String> serverStateMap) {
		String city = serverStateMap.get("city");
		// A missing or empty city in the Init message falls back to the configured one. For
		// example, city "" in the request with "021" in configuration sends 021.
		if (city == null || city.length() == 0) {
			city = imDatas.getConfig().getCity();
		}
		// The caller's version goes out as appversion, while version carries the configured API
		// version. Any null value, such as absent stars, leaves that element out.
		return build("Ai_Init", "auth", imDatas.getConfig().getAuth(), "version", imDatas.getConfig().getVersion(),
				"cversion", imDatas.getConfig().getCversion(), "sequence", imDatas.getConfig().getSequence(),
				"city", city, "appversion", serverStateMap.get("version"), "stars", serverStateMap.get("stars"),
				"manid", serverStateMap.get("manid"));
	}

	/** 服务器应答的 code 和 reason */
	public Map<String, String> checkXmlState(String xml) throws XmlPullParserException, IOException {
		// Returns every text element, not only code and reason.
		return leaves(xml);
	}

	/** 初始化应答 -> 要保存的配置(sequence)和服务器会话; 应答缺 city/manid 时用 Init 报文的 */
	public ImapiDatas getChangeDatas(String xml, Map<String, String> serverStateMap) {
		Map<String, String> config = new HashMap<String, String>();
		Map<String, String> server = new HashMap<String, String>();
		try {
			Map<String, String> res = leaves(xml);
			for (String key : SERVER_KEYS) {
				// The reply wins whenever it has the element, even an empty one; otherwise the
				// Init value is used, and keys missing from both are left out. For example, a
				// reply without manid plus Init manid 88 stores manid 88.
				String value = res.containsKey(key) ? res.get(key) : serverStateMap.get(key);
				if (value != null) {
					server.put(key, value);
				}
			}
			// Only sequence is carried into the configuration map; no other configuration value is
			// included.
			if (res.containsKey("sequence")) {
				config.put("sequence", res.get("sequence"));
			}
		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		}
		// A parse failure is swallowed, and the result holds whatever was collected before it,
		// possibly two empty maps.
		return new ImapiDatas(config, server);
	}

	public String resInitXml(Appserver server) {
		// A null client id or state leaves that element out, which can leave just code 0.
		return build("imapi", "code", "0", "clientid", server.getClientid(), "state", server.getState());
	}

	public String rqsErrorXml(String reason) {
		// A null reason gives a reply with only code 1.
		return build("imapi", "code", "1", "reason", reason);
	}

	/** 发送/缓存报文: openid, cityid 取自会话, msg 取自报文 */
	public Map<String, String> send(String xml, Appserver server) throws XmlPullParserException, IOException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("openid", server.getClientid());
		map.put("cityid", server.getCity());
		map.put("msg", leaves(xml).get("msg"));
		return map;
	}

	public Map<String, String> close(String xml, Appserver server) throws XmlPullParserException, IOException {
		return send(xml, server);
	}

	/** 拉取报文: 会话密钥作 uak, stime 起始时间, pnum 条数(默认 10) */
	public Map<String, String> pullmsg(String xml, Appserver server) throws XmlPullParserException, IOException {
		Map<String, String> req = leaves(xml);
		Map<String, String> map = new HashMap<String, String>();
		map.put("uak", server.getKey());
		map.put("openid", server.getClientid());
		map.put("stime", req.containsKey("stime") ? req.get("stime") : "");
		map.put("pnum", req.containsKey("pnum") ? req.get("pnum") : "10");
		return map;
	}

	/** 服务器 JSON 应答 {"code":"0"} -> 返回报文 */
	private String reply(String res, String clientid, String failure) {
		try {
			JSONObject json = new JSONObject(res);
			// optString yields "" for a missing code, so a reply without code counts as failure.
			if ("0".equals(json.optString("code"))) {
				return build("imapi", "code", "0", "clientid", clientid);
			}
			// Uses the server's reason when present, otherwise the fixed failure text.
			return rqsErrorXml(json.optString("reason", failure));
		} catch (JSONException e) {
			// A reply that is not JSON, including an "ERROR:" text from HttpsUtils, is reported
			// with the fixed failure text.
			return rqsErrorXml(failure);
		}
	}

	public String reqSend(String res, String clientid) {
		return reply(res, clientid, "消息发送失败");
	}

	public String reqCloseXml(String res, Appserver server) {
		return reply(res, server.getClientid(), "关闭失败");
	}

	/** 消息列表报文: &lt;msgs&gt;&lt;msg&gt;&lt;from/&gt;&lt;name/&gt;&lt;time/&gt;&lt;text/&gt;&lt;/msg&gt;...&lt;/msgs&gt; */
	private String msgsXml(ImMsgView view, String... kv) throws IOException {
		// A null view, or any code other than "0", gives a code 1 reply with the view's reason or
		// a generic text.
		if (view == null || !"0".equals(view.getCode())) {
			return rqsErrorXml(view == null || view.getReason() == null ? "获取消息失败" : view.getReason());
		}
		StringWriter writer = new StringWriter();
		// kv fields such as code, clientid and stime are written before the msgs element.
		XmlSerializer s = start(writer, "imapi", kv);
		s.startTag(null, "msgs");
		// Each message becomes one msg element with from, name, time and text children, in that
		// order.
		for (ImMsgContextData data : view.getMsglist()) {
			s.startTag(null, "msg");
			s.startTag(null, "from").text(data.getFrom()).endTag(null, "from");
			s.startTag(null, "name").text(data.getName()).endTag(null, "name");
			s.startTag(null, "time").text(data.getTime()).endTag(null, "time");
			s.startTag(null, "text").text(data.getMsg()).endTag(null, "text");
			s.endTag(null, "msg");
		}
		s.endTag(null, "msgs");
		s.endTag(null, "imapi");
		s.endDocument();
		return writer.toString();
	}

	public String reqCacheXml(ImMsgView imMsgView) throws IOException {
		return msgsXml(imMsgView, "code", "0");
	}

	public String reqPullmsg(ImMsgPull imMsgPull, Appserver server) {
		try {
			// A null result still reaches msgsXml, which turns it into an error reply; the null
			// check here only avoids reading stime from it.
			return msgsXml(imMsgPull, "code", "0", "clientid", server.getClientid(), "stime",
					imMsgPull == null ? null : imMsgPull.getStime());
		} catch (IOException e) {
			return rqsErrorXml("获取消息失败");
		}
	}

	/** 图片服务器应答: url, size */
	public Map<String, String> upload(String xml) throws XmlPullParserException, IOException {
		// Contains url and size when the reply has them, plus any other text elements.
		return leaves(xml);
	}

	public String reqUploadXml(String img, String size, String imgstr, String downloadurl) {
		// downloadurl is prepended with no separator, so the configured base needs its trailing
		// slash: ".../download/" + "a.jpg" gives ".../download/a.jpg".
		return build("imapi", "code", "0", "url", downloadurl + img, "size", size, "msg", imgstr);
	}
}
