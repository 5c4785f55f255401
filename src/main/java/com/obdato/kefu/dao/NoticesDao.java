/*
 * Keeps one date per reminder type in the Notices table through MYDBHelper, opening and closing
 * the database on every call. add does not check for an existing row, so query(ntype) lets a
 * caller choose between update and add to keep a single row per type.
 */
package com.obdato.kefu.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdato.kefu.bean.NoticesCommitInfo;
import com.obdato.kefu.provider.MYDBHelper;
import com.obdato.kefu.util.ULog;

import java.util.ArrayList;

public class NoticesDao {
	private MYDBHelper helper;
	public NoticesDao(Context context) {
		ULog.d("chenggs", "----new MYDBHelper(context)----");
		helper=new MYDBHelper(context);
	}
	public void add(NoticesCommitInfo noticesCommitInfo){
		SQLiteDatabase db=helper.getWritableDatabase();
		String ntype = noticesCommitInfo.getNtype();
		String date = noticesCommitInfo.getDate();
		db.execSQL("insert into Notices (ntype,date) values (?,?)",
				new Object[]{ntype,date});
		db.close();
	}

	public void delete(String ntype){
		SQLiteDatabase db=helper.getWritableDatabase();
		db.execSQL("delete from Notices where ntype=?",new Object[]{ntype});
		db.close();
	}

	public ArrayList<NoticesCommitInfo> queryAll() {
		ArrayList<NoticesCommitInfo> noticesList = new ArrayList<NoticesCommitInfo>();
		SQLiteDatabase db = helper.getReadableDatabase(); 
		// Reads ntype and date from positions 1 and 2 and lists the newest rows first.
		Cursor curosr = db.rawQuery("select * from Notices order by _id desc",null);
		while (curosr.moveToNext()) {
			String ntype = curosr.getString(1);
			String date = curosr.getString(2);
			NoticesCommitInfo bean = new NoticesCommitInfo();
			bean.setNtype(ntype);
			bean.setDate(date);
			noticesList.add(bean);
		}
		curosr.close();
		db.close();
		return noticesList;
	}

	/**
	 * Changes the date on every row with that ntype. If no such row exists nothing is written, so
	 * a new type needs add.
	 */
	public void update(String date,String ntype) {
		SQLiteDatabase db=helper.getWritableDatabase();
		db.execSQL("UPDATE Notices SET  date=? WHERE ntype=?",
				new Object[]{date,ntype});
		db.close();
	}

	//是否已存在该类型的提醒记录
	public boolean query(String ntype) {
		SQLiteDatabase db = helper.getReadableDatabase(); 
		Cursor curosr = db.rawQuery("select * from Notices where ntype=?",new String[]{ntype});
		boolean is = false;
		if (curosr.moveToNext()) {
			is = true;
		}
		curosr.close();
		db.close();
		return is;
	}
}
