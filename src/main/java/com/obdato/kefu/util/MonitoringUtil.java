package com.obdato.kefu.util;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;

import com.ztesoft.monitor.view.MonitorService;

/**
 * 页面监控: firstPoint marks when a page (an activity or a web address) starts loading, addLog
 * reports it to the monitoring service with its status and the time it took.
 */
public class MonitoringUtil {
	private static final Map<String, Long> startTimes = new HashMap<String, Long>();

	public static synchronized void firstPoint(Activity activity, String name) {
		startTimes.put(name, System.currentTimeMillis());
	}

	public static synchronized void addLog(Activity activity, String name, String status, String extra) {
		Long start = startTimes.remove(name);
		String cost = start == null ? "" : String.valueOf(System.currentTimeMillis() - start);
		MonitorService.addLog(activity, name, getRunningActivityName(activity), status,
				extra == null ? cost : extra);
	}

	/** The class name of the given activity, which pages pass on as the "sourceurl" of a jump. */
	public static String getRunningActivityName(Activity activity) {
		return activity == null ? "" : activity.getClass().getName();
	}
}
