/*
 * Rewrites [img:...] markers in a message into {$PIC||url$} display commands. Relative names are
 * resolved against the download base, and addresses under the upload base are moved to the
 * download base.
 */
package com.api.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本: 消息里的图片标记 [img:文件名或地址] 换成客户端显示的图片命令 {$PIC||下载地址$}。
 */
public class RichUtils {
	private String uploadurl;
	private String downloadurl;

	public RichUtils(String uploadurl, String downloadurl) {
		this.uploadurl = uploadurl;
		this.downloadurl = downloadurl;
	}

	public String richText(String msg) {
		Matcher m = Pattern.compile("\\[img:([^\\]]+)\\]").matcher(msg);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String img = m.group(1);
			// 上传地址下的图片从下载地址取, 文件名接在下载地址后
			if (img.startsWith(uploadurl)) {
				img = img.substring(uploadurl.length());
			}
			// For example, [img:<uploadbase>/a.jpg] first loses the upload base, then becomes
			// downloadbase + "a.jpg". An http address outside the upload base is kept as is.
			if (!img.startsWith("http")) {
				img = downloadurl + img.replaceFirst("^/+", "");
			}
			// quoteReplacement stops the literal $ in the command and any $ or \ in the address
			// from being read as group references.
			m.appendReplacement(sb, Matcher.quoteReplacement("{$PIC||" + img + "$}"));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
