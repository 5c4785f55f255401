/*
 * Looks up weather codes for a city in a local SQLite file whose path is held statically.
 * setDatabasePath must be called before getSubLocations, because the query opens that path
 * read-only. The result is a Bundle with parallel code and name lists, or an "error" string that
 * tells failure from success.
 */
package com.obdato.kefu.inland_roaming;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 天气城市编码库 (assets/weather_city.db, 由 WeatherHelper 复制到存储卡): 表 weather_city(province, city, name, code),
 * 每个城市一行或多行(城市本身及其下辖地区), code 为天气网的 9 位城市编码.
 */
public class WeatherDatabaseUtil {
	private static String databasePath;

	/**
	 * The context is not used, and all state is the static path.
	 */
	public WeatherDatabaseUtil(Context context) {
	}

	public static void setDatabasePath(String path) {
		databasePath = path;
	}

	/**
	 * 城市及其下辖地区: "error" 为 "success" 时 "codes_list" 为编码, "values_list" 为地名, 城市本身在前;
	 * 找不到该城市或读库出错时 "error" 为原因.
	 */
	public Bundle getSubLocations(String location) {
		Bundle bundle = new Bundle();
		ArrayList<String> codes = new ArrayList<String>();
		ArrayList<String> values = new ArrayList<String>();
		try {
			// Opened and closed on every call; the finally block closes the database even when the
			// query throws.
			SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
			try {
				// Rows are ordered by code, and codes and values stay index-aligned, so
				// codes_list[i] belongs to values_list[i].
				Cursor c = db.rawQuery("select code, name from weather_city where city = ? order by code",
						new String[] { location });
				while (c.moveToNext()) {
					codes.add(c.getString(0));
					values.add(c.getString(1));
				}
				c.close();
			} finally {
				db.close();
			}
		} catch (Exception e) {
			// Any failure, including an unset path, returns only "error" set to the exception
			// text, with no lists.
			bundle.putString("error", e.toString());
			return bundle;
		}
		// A city with no rows gives an error naming it. For example, "X" gives "没有X的天气编码".
		if (codes.isEmpty()) {
			bundle.putString("error", "没有" + location + "的天气编码");
			return bundle;
		}
		bundle.putString("error", "success");
		bundle.putStringArrayList("codes_list", codes);
		bundle.putStringArrayList("values_list", values);
		return bundle;
	}
}
