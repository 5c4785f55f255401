package com.obdato.kefu.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库: 收藏的国家 AcctionCountry (AcctionCountryDao), 提醒记录 Notices (NoticesDao),
 * 4G吐槽记录 Tweet4G (Tweet4GDao). The DAOs read "select *" by column position, so each table is
 * _id first and then its columns in the order of the DAO's insert.
 */
public class MYDBHelper extends SQLiteOpenHelper {
	private static final String DBNAME = "kefu.db";
	private static final int VERSION = 1;

	public MYDBHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS AcctionCountry (_id integer primary key autoincrement, "
				+ "countryname text, countryid text, countrypic text)");
		db.execSQL("CREATE TABLE IF NOT EXISTS Notices (_id integer primary key autoincrement, "
				+ "ntype text, date text)");
		db.execSQL("CREATE TABLE IF NOT EXISTS Tweet4G (_id integer primary key autoincrement, "
				+ "positionLongitude text, positionDimension text, positionProvince text, positionCity text, "
				+ "autoAddressdetail text, editAddressdetail text, connectNetwork text, connectCellid text, "
				+ "signalStrength text, userOperation text, accusedType text, positionType text, "
				+ "feedbackContent text, collectTime text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 只有第1版
	}
}
