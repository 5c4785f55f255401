/*
 * Stand-in for the JPush push service's client API. setPushTime keeps the days and hours in which
 * pushes may arrive in the app's preferences "jpush" (pushDays "0,1,..." sorted, empty for none;
 * pushStartHour, pushEndHour), as the service keeps them on the device.
 */
package cn.jpush.android.api;

import java.util.Set;
import java.util.TreeSet;

import android.content.Context;
import android.text.TextUtils;

public class JPushInterface {

	public static void setPushTime(Context context, Set<Integer> days, int startHour, int endHour) {
		String d = days == null ? "" : TextUtils.join(",", new TreeSet<Integer>(days));
		context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("pushDays", d)
				.putInt("pushStartHour", startHour).putInt("pushEndHour", endHour).commit();
	}
}
