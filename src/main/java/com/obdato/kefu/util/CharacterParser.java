/*
 * Turns Chinese text into toneless lower-case pinyin with one shared output format, and gives a
 * character's GB2312 code as an int. The format is set once in the private constructor and never
 * changed afterwards.
 */
package com.obdato.kefu.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.nio.charset.Charset;

/**
 * 汉字转拼音 (pinyin4j): 汉字换成不带声调的小写拼音, 多音字按词读 (如"重庆"为 chongqing), 其他字符原样保留.
 */
public class CharacterParser {
	private static final CharacterParser INSTANCE = new CharacterParser();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	/** 字符的编码: 单字节字符为其 ASCII 值, 汉字为其 GB2312 双字节码 (高字节*256+低字节-65536) */
	public int getChsAscii(String chs) {
		byte[] bytes = chs.getBytes(Charset.forName("GB2312"));
		if (bytes.length == 1) {
			return bytes[0];
		}
		// Java bytes are signed, so adding 256 restores each byte. Bytes 0xB0 0xA1 arrive as -80
		// and -95, giving 176*256+161-65536 = -20319. An empty string throws here.
		return (256 + bytes[0]) * 256 + (256 + bytes[1]) - 256 * 256;
	}

	/** 整个字符串的拼音 */
	public String getSelling(String chs) {
		try {
			// Passing true keeps characters that are not Chinese, and "" joins the syllables with
			// no separator.
			return PinyinHelper.toHanYuPinyinString(chs, format, "", true);
		} catch (Exception e) {
			ULog.e("CharacterParser", "getSelling " + chs + ": " + e);
			return chs;
		}
	}
}
