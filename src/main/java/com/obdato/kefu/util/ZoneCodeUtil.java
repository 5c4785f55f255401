/*
 * Loads province, city and zone-code rows from an asset into an in-memory database and answers
 * lookups as cursors with _id, city and zone_code columns. initZoneData must run first, and only
 * once per instance, because it creates the zone table and a second CREATE TABLE would throw.
 * Every query orders by _id, which follows the line order of the data file. Cursors returned to
 * callers are theirs to close, and close() ends the database and its data.
 */
package com.obdato.kefu.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 区号查询：把 assets/zonecode.txt（每行"省份,城市,区号"）读入内存数据库，按省份或城市/区号查出
 * 带 _id、city、zone_code 列的游标。
 */
public class ZoneCodeUtil {
	/** 省份下拉框的第一项，表示不按省份筛选 */
	private static final String ALL = "全部";
	private static final String COLUMNS = "SELECT _id, city, zone_code FROM zone";
	private Context mContext;
	private SQLiteDatabase db;

	public ZoneCodeUtil(Context context) {
		mContext = context;
		// A null path gives a database held only in memory, so each instance rebuilds the data and
		// it is gone after close.
		db = SQLiteDatabase.create(null);
	}

	/** 建表并读入区号数据，返回全部城市 */
	public Cursor initZoneData() {
		db.execSQL("CREATE TABLE zone (_id INTEGER PRIMARY KEY AUTOINCREMENT, province TEXT, city TEXT, zone_code TEXT)");
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					mContext.getAssets().open("zonecode.txt"), "UTF-8"));
			// One transaction around all the inserts commits once for the whole file instead of
			// once per line.
			db.beginTransaction();
			for (String line; (line = reader.readLine()) != null;) {
				// Only lines that split into exactly three fields are inserted; blank lines or
				// lines with extra commas are skipped.
				String[] items = line.trim().split(",");
				if (items.length == 3) {
					db.execSQL("INSERT INTO zone (province, city, zone_code) VALUES (?, ?, ?)", items);
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			reader.close();
		} catch (Exception e) {
			// A missing or unreadable asset leaves the table empty or partly filled, and the query
			// below still runs against it.
			e.printStackTrace();
		}
		return getProvinceCityZoneCode(ALL);
	}

	/** "全部"加上各省份，按数据文件中的顺序 */
	public List<String> getProvinceInfoStrings() {
		List<String> list = new ArrayList<String>();
		list.add(ALL);
		// GROUP BY yields each province once, and ordering by its smallest _id keeps the order in
		// which provinces first appear in the file.
		Cursor c = db.rawQuery("SELECT province FROM zone GROUP BY province ORDER BY MIN(_id)", null);
		while (c.moveToNext()) {
			list.add(c.getString(0));
		}
		c.close();
		return list;
	}

	/** 某省份的城市区号，"全部"为所有城市 */
	public Cursor getProvinceCityZoneCode(String province) {
		if (ALL.equals(province)) {
			return db.rawQuery(COLUMNS + " ORDER BY _id", null);
		}
		return db.rawQuery(COLUMNS + " WHERE province = ? ORDER BY _id", new String[] { province });
	}

	/** 城市名包含或区号以输入开头的城市 */
	public Cursor getCityZoneCode(String input) {
		// The city matches anywhere in its name, but the zone code only as a prefix: input "1"
		// matches the code "10" but not "01". A % or _ in the input acts as a LIKE wildcard.
		return db.rawQuery(COLUMNS + " WHERE city LIKE ? OR zone_code LIKE ? ORDER BY _id",
				new String[] { "%" + input + "%", input + "%" });
	}

	public void close() {
		db.close();
	}
}
