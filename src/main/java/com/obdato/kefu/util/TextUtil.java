/*
 * String helpers: a null-or-empty test, parsing of an OAuth-style token reply into a map, UTF-8
 * URL decoding, spans that shrink and recolor either the last character or the whole text, and
 * removal of a fixed set of punctuation characters. Every method is static and no state is kept
 * between calls.
 */
package com.obdato.kefu.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/***
 * 字符串工具类
 */
public class TextUtil {

	/***
	 * 判断字符串是否为空,null和""也代表空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.equals("");
	}

	/***
	 * 把网络返回字符串分解成实体对象
	 * 
	 * @param resp
	 * @return
	 * @throws Exception
	 */
	public static Map<String, String> splitResponse(String resp)
			throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		if (TextUtil.isEmpty(resp)) {
			throw new Exception("分割字符串为空");
		}
		// Null, empty and replies with fewer than three '&'-separated parts all throw. For
		// "oauth_token=a&oauth_token_secret=b&x=1" the map gets oauth_token=a and
		// oauth_token_secret=b. The keys are fixed names, not read from the text, and a pair whose
		// value holds another '=' splits into more than two pieces and is left out of the map.
		if (resp.split("&").length > 2) {
			 String tokenStr = resp.split("&")[0];// 请求Token
			 String secretStr = resp.split("&")[1];// 请求密钥

			String[] tmp = tokenStr.split("=");
			if (tmp.length == 2) {
				map.put("oauth_token", tmp[1]);
			}

			tmp = secretStr.split("=");
			if (tmp.length == 2) {
				map.put("oauth_token_secret", tmp[1]);
			}
		} else {
			throw new Exception("分割字符串不符合要求。");
		}
		
		return map;
	}

	/***
	 * 按UTF-8对URL编码的字符串进行解码
	 * 
	 * @param s
	 * @return
	 */
	public static String decode(String s) {
		try {
			// Null yields an empty string rather than an exception; UTF-8 must be supported by
			// every Java runtime, so the catch only turns the checked exception into an unchecked
			// one.
			return s == null ? "" : URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException(uee.getMessage(), uee);
		}
	}

	public static SpannableString StrFormatSize(String str, String colorString) {
		SpannableString msp = new SpannableString(str);

		// Only the final character is styled: for "12元" the last character is drawn at 0.4375 of
		// the surrounding size in the parsed color. An empty string makes the start index -1, so
		// setSpan throws.
		msp.setSpan(new RelativeSizeSpan(0.4375f), str.length() - 1,
				str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		msp.setSpan(new ForegroundColorSpan(Color.parseColor(colorString)),
				str.length() - 1, str.length(), 33);
		return msp;
	}

	public static SpannableString StrFormatSize4Null(String str,
			String colorString) {
		SpannableString msp = new SpannableString(str);

		// Same size and color as the last-character variant, but the span covers the whole string.
		msp.setSpan(new RelativeSizeSpan(0.4375f), 0, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		msp.setSpan(new ForegroundColorSpan(Color.parseColor(colorString)), 0,
				str.length(), 33);
		return msp;
	}

	public static SpannableString StrFormatSize(String str, String colorString,
			float sizeScale) {
		SpannableString msp = new SpannableString(str);

		msp.setSpan(new RelativeSizeSpan(sizeScale), str.length() - 1,
				str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		msp.setSpan(new ForegroundColorSpan(Color.parseColor(colorString)),
				str.length() - 1, str.length(), 33);
		return msp;
	}

	/**
	 * 过滤特殊字符
	 * 
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		// The full-width exclamation mark is removed as well as the ASCII one; a null argument
		// fails at matcher().
		String regEx = "[<>！!@#$%^&*]"; // 定义需要过滤的特殊字符
		Pattern p = Pattern.compile(regEx);
		return p.matcher(str).replaceAll("");
		}
	}
