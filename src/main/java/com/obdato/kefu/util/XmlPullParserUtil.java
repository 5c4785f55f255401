/*
 * Pulls the text of one element out of an XML message by stepping through pull-parser events. Any
 * failure is logged and turned into an empty result, so callers such as the IM tests can read
 * fields like code or reason without handling exceptions.
 */
package com.obdato.kefu.util;

import android.util.Xml;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 用 XmlPullParser 从报文中取值。
 */
public class XmlPullParserUtil {

	/** 第一个名为 tag 的元素的文本; 没有或报文不是 XML 时为 "" */
	public static String parse2Str(String xml, String tag) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			// Stops at the first start tag named tag. nextText throws if that element holds child
			// elements, and the catch then turns this into "".
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
					return parser.nextText();
				}
			}
		} catch (Exception e) {
			ULog.e("XmlPullParserUtil", "parse2Str " + tag + ": " + e);
		}
		// This is also reached when the element is absent. A null xml or null tag throws inside
		// the try, so it lands here too.
		return "";
	}
}
