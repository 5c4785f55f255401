/*
 * Stand-in for a third party's monitoring service, which collects page-visit and error logs from
 * the app. Here it keeps the entries in memory.
 */
package com.ztesoft.monitor.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class MonitorService {

	public static final List<String[]> entries = new ArrayList<String[]>();

	public static synchronized void addLog(Context context, String url, String name, String code, String extra) {
		entries.add(new String[] { url, name, code, extra });
	}
}
