package com.api.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本工具: 报文中的特殊字符编码, 图片地址处理。
 */
public class ImUtils {

	/**
	 * flag 0: 把 XML 特殊字符 &amp; &lt; &gt; " ' 编成 &amp;#N; 以便放进报文; 其他 flag 把 &amp;#N; 还原成字符。
	 */
	public static String char2code(String str, int flag) {
		if (str == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		if (flag == 0) {
			for (char c : str.toCharArray()) {
				sb.append("&<>\"'".indexOf(c) >= 0 ? "&#" + (int) c + ";" : String.valueOf(c));
			}
			return sb.toString();
		}
		Matcher m = Pattern.compile("&#(\\d+);").matcher(str);
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1)))));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * 图片服务器返回的地址: flag 1 取文件名, flag 0 得到消息里的图片标记 [img:文件名]。
	 */
	public static String imgfilter(String url, int flag) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		return flag == 1 ? name : "[img:" + name + "]";
	}
}
