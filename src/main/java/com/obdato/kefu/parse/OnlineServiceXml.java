/*
 * Builds the XML command strings for the online service IM channel and reads the messages in its
 * replies. Every command shares one wrapper, and values built with tag are encoded by
 * ImUtils.char2code. sendMsgXml is the exception: its body is inserted as given, so the caller
 * must encode it first. parseMsgs turns a reply into chat items.
 */
package com.obdato.kefu.parse;

import android.util.Xml;

import com.api.utils.ImUtils;
import com.obdato.kefu.bean.OnlineServiceChatInfo;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.ULog;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 在线客服的 IM 命令报文(交给 ImApi.command)及其返回的消息列表解析。
 */
public class OnlineServiceXml {

	/**
	 * The body is inserted as-is, so the caller must build it from tag or from already encoded
	 * text.
	 */
	private static String command(String command, String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><imapi><command>" + command + "</command>" + body
				+ "</imapi>";
	}

	private static String tag(String name, String value) {
		return "<" + name + ">" + ImUtils.char2code(value, 0) + "</" + name + ">";
	}

	/** 初始化: 城市(GlobalVar.CITYID)、客户端版本、用户星级、转接工号; 有内容时带上展示语 */
	public static String initXml(boolean hasContent, String content, String appVersion, String userStars,
			String manId) {
		// The content element is sent only when hasContent is true; otherwise content is ignored,
		// even if it is non-empty.
		return command("init", tag("city", GlobalVar.CITYID) + tag("version", appVersion) + tag("stars", userStars)
				+ tag("manid", manId) + (hasContent ? tag("content", content) : ""));
	}

	/** 发送消息; msg 已由 ImUtils.char2code(msg, 0) 编码 */
	public static String sendMsgXml(String msg) {
		return command("send", "<msg>" + msg + "</msg>");
	}

	/** 拉取 stime 之后的消息, 最多 pnum 条 */
	public static String pullMsgXml(String stime, String pnum) {
		return command("pull", tag("stime", stime) + tag("pnum", pnum));
	}

	/** 返回报文中的消息: from 1 为用户(右), 其他为客服(左) */
	public static List<OnlineServiceChatInfo> parseMsgs(String xml) {
		List<OnlineServiceChatInfo> list = new ArrayList<OnlineServiceChatInfo>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			// These values carry over between messages, so a message without its own from, name or
			// time reuses the previous one's.
			String from = "", name = "", time = "";
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				if ("from".equals(parser.getName())) {
					from = parser.nextText();
				} else if ("name".equals(parser.getName())) {
					name = parser.nextText();
				} else if ("time".equals(parser.getName())) {
					time = parser.nextText();
				} else if ("text".equals(parser.getName())) {
					list.add(new OnlineServiceChatInfo("1".equals(from) ? 1 : 0, name, parser.nextText(), null, time,
							null, null, null));
				}
			}
		} catch (Exception e) {
			// On a parse error the error is logged and the messages read so far are still
			// returned.
			ULog.e("ChannelsActivity", "parseMsgs: " + e);
		}
		return list;
	}
}
