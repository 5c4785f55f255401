/*
 * Stores and reads saved countries in the AcctionCountry table through MYDBHelper. Each method
 * opens the database, runs one statement and closes it before returning. add inserts a Country's
 * name, id and picture, and delete removes rows by countryid. query lists all rows newest first,
 * and each of the two lookups returns one column of the first matching row, or null.
 */
package com.obdato.kefu.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdato.kefu.bean.Country;
import com.obdato.kefu.provider.MYDBHelper;

import java.util.ArrayList;

public class AcctionCountryDao {
	private  MYDBHelper helper;
	public AcctionCountryDao(Context context) {
		helper=new MYDBHelper(context);
	}
	public void add(Country countryinfo){
		SQLiteDatabase db=helper.getWritableDatabase();
		String countryname = countryinfo.getCountryName();
		String countryid = countryinfo.getCountryId();
		String countrypic = countryinfo.getCountryPic();
		db.execSQL("insert into AcctionCountry (countryname,countryid,countrypic) values (?,?,?)",
				new Object[]{countryname,countryid,countrypic});
		db.close();
	}

	public void delete(String countryid){
		SQLiteDatabase db=helper.getWritableDatabase();
		db.execSQL("delete from AcctionCountry where countryid=?",new Object[]{countryid});
		db.close();
	}

	/**
	 * Reads columns by position, so it relies on the table keeping countryname, countryid and
	 * countrypic at positions 1 to 3. Rows come back in descending _id order, so the most recent
	 * add is first.
	 */
	public ArrayList<Country> query() {
		ArrayList<Country> countryList = new ArrayList<Country>();

		SQLiteDatabase db = helper.getReadableDatabase(); 
		Cursor curosr = db.rawQuery("select * from AcctionCountry order by _id desc",null);
		while (curosr.moveToNext()) {
			String countryName = curosr.getString(1);
			String countryId = curosr.getString(2);
			String countryPic = curosr.getString(3);
			Country bean = new Country();
			bean.setCountryName(countryName);
			bean.setCountryId(countryId);
			bean.setCountryPic(countryPic);
			countryList.add(bean);
		}
		curosr.close();
		db.close();
		return countryList;
	}

	public String queryForID(String id) {
		String r = null;
		SQLiteDatabase db = helper.getReadableDatabase(); 
		Cursor curosr = db.rawQuery("select * from AcctionCountry where id=?",new String[]{id});
		if (curosr.moveToNext()) {
			r = curosr.getString(0);
		}
		curosr.close();
		db.close();
		return r;
	}

	/**
	 * Returns column 2, the column query() reads as countryId, so a match returns the value just
	 * searched for and null means no row has that countryid.
	 */
	public String queryForCountryiId(String countryid) {
		String r = null;
		SQLiteDatabase db = helper.getReadableDatabase(); 
		Cursor curosr = db.rawQuery("select * from AcctionCountry where countryid=?",new String[]{countryid});
		if (curosr.moveToNext()) {
			r = curosr.getString(2);
		}
		curosr.close();
		db.close();
		return r;
	}
}
