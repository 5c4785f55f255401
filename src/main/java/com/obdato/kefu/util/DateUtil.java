package com.obdato.kefu.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

	/** The current time in the given pattern. */
	public static String FormatDate(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/** The current date in the given pattern. */
	public static String getCurrentDate(String pattern) {
		return FormatDate(pattern);
	}

	/** Now, in milliseconds. */
	public static long getNowTime() {
		return System.currentTimeMillis();
	}

	/** The query time shown on the pages. */
	public static String getRefrashTime() {
		return FormatDate("yyyy-MM-dd HH:mm");
	}

	/**
	 * True when more than interval milliseconds have passed since lastTime, that is, when data
	 * fetched at lastTime is stale.
	 */
	public static boolean compareTime(long lastTime, long interval) {
		return getNowTime() - lastTime > interval;
	}

	/** The last count months as yyyyMM, oldest first, ending with the current month. */
	public static String[] getCurrYMList(int count) {
		String[] months = new String[count];
		Calendar c = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("yyyyMM", Locale.CHINA);
		for (int i = count - 1; i >= 0; i--) {
			months[i] = f.format(c.getTime());
			c.add(Calendar.MONTH, -1);
		}
		return months;
	}
}
