/*
 * Keeps a country list for a dial helper in its own SQLite file, surfing.db, apart from
 * MYDBHelper. The inner DBOpenHelper creates the dialhelper_country table. Every public method
 * opens the database through it, runs its statement and closes it, and each method is
 * synchronized, so calls on one instance, such as the one from getInstance, run one at a time.
 * save bulk-inserts a list, update rewrites the hot flag by name, delete clears the table, isExist
 * reports whether anything is stored, and the query methods map rows back to CountryBean objects
 * by column position.
 */
package com.obdato.kefu.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.obdato.kefu.bean.CountryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 */
public class CountryDao {
	/**
	 * 	Class <code>DBOpenHelper</code>
	 *	建数据库操作帮助类
	 */
	public class DBOpenHelper extends SQLiteOpenHelper{
		private static final String DBNAME="surfing.db";
		/**
		 * Raising VERSION makes onUpgrade run on existing databases, which drops
		 * dialhelper_country and recreates it empty, so every stored row has to be saved again.
		 */
		private static final int VERSION=2;

		public DBOpenHelper(Context context) {
			super(context, DBNAME, null, VERSION);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			// The column order here fixes the indexes the query methods read: 0 id, 1 countryName,
			// 2 countryEnName, 3 img, 4 accessCode, 5 countryCode, 6 channel, 7 delta, 8 isHot, 9
			// embassyNum, 10 countryId. IF NOT EXISTS makes the statement do nothing when the
			// table is already present.
			db.execSQL("CREATE TABLE IF NOT EXISTS dialhelper_country (id integer primary key autoincrement, countryName varchar(20), countryEnName varchar(20), img varchar(200), accessCode varchar(10), countryCode varchar(10),channel varchar(10),  delta varchar(20), isHot varchar(1), embassyNum varchar(20), countryId varchar(20))");
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS dialhelper_country");
			onCreate(db);
		}
	}

	private static CountryDao countryService;
	private DBOpenHelper openHelper;	
	
	public CountryDao(Context context) {
		openHelper = new DBOpenHelper(context);
	}
	/**
	 * Creates the shared instance on first use and keeps the context from that first call;
	 * contexts passed on later calls are not used.
	 */
	public static CountryDao getInstance(Context context){
		if(countryService==null){
			countryService = new CountryDao(context);
		}
		return countryService;
	}
	/**
	 * 
	 * @Title queryByDelta
	 * @Description 按汉语首字符查询数据库
	 * @param delta 查询条件(首字符)
	 * @return List<CountryBean> 查询结果集
	 */
	public synchronized List<CountryBean> queryByDelta(String delta){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from dialhelper_country where delta=?", new String[]{delta});
		List<CountryBean> result = new ArrayList<CountryBean>();
		while(cursor.moveToNext()){
			// countryId, stored last in column 10, is passed third, right after the two names; the
			// remaining values follow in table order from img to embassyNum.
			final CountryBean countryBean = new CountryBean(cursor.getString(1), cursor.getString(2), 
					cursor.getString(10), cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6), cursor.getString(7),
					cursor.getString(8),cursor.getString(9));
			result.add(countryBean);
		}
		cursor.close();
		db.close();
		return result;
	}
	
	/**
	 * 
	 * @Title queryByHot
	 * @Description 根据条件查询数据库
	 * @return List<CountryBean> 查询结果集
	 */
	public synchronized List<CountryBean> queryByHot(){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// isHot is a text column, so only rows whose flag is exactly the string "1" are returned.
		Cursor cursor = db.rawQuery("select * from dialhelper_country where isHot=?", new String[]{"1"});
		List<CountryBean> result = new ArrayList<CountryBean>();
		while(cursor.moveToNext()){
			CountryBean countryBean = new CountryBean();
			countryBean = new CountryBean(cursor.getString(1), cursor.getString(2),
					cursor.getString(10), cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6), cursor.getString(7), 
					cursor.getString(8),cursor.getString(9));
			result.add(countryBean);
		}
		cursor.close();
		db.close();
		return result;
	}

	/**
	 * 
	 * @Title queryByName
	 * @Description 根据名称查询数据库
	 * @param countryname
	 * @return List<CountryBean> 查询结果集
	 */
	public synchronized List<CountryBean> queryByName(String countryname) {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		List<CountryBean> result = new ArrayList<CountryBean>();
		// A null or empty name returns an empty list without running a query. Otherwise the like
		// pattern matches anywhere in countryName, and a % or _ inside the name acts as a
		// wildcard.
		if(!TextUtils.isEmpty(countryname)){
			Cursor cursor = db.query("dialhelper_country", null, "countryName like ?", new String[]{"%"+countryname+"%"}, null, null, null, null);
			if(null!=cursor){
				while(cursor.moveToNext()){
					CountryBean countryBean = new CountryBean();
					countryBean = new CountryBean(cursor.getString(1), cursor.getString(2),
							cursor.getString(10), cursor.getString(3), cursor.getString(4),
							cursor.getString(5), cursor.getString(6), cursor.getString(7), 
							cursor.getString(8),cursor.getString(9));
					result.add(countryBean);
				}
			}
			cursor.close();
			db.close();			
		}
		return result;
	}
	
	/**
	 * 
	 * @Title queryAll
	 * @Description 查询全部数据库
	 * @return List<CountryBean> 查询结果集
	 */
	public synchronized List<CountryBean> queryAll(){
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from dialhelper_country", new String[]{});
		List<CountryBean> result = new ArrayList<CountryBean>();
		while(cursor.moveToNext()){
			CountryBean countryBean = new CountryBean();
			countryBean = new CountryBean(cursor.getString(1), cursor.getString(2),
					cursor.getString(10), cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6), cursor.getString(7), 
					cursor.getString(8),cursor.getString(9));
			result.add(countryBean);
		}
		cursor.close();
		db.close();
		return result;
	}
	
	/**
	 * 
	 * @Title save
	 * @Description 保存到数据库
	 * @param countrys
	 */
	public synchronized void save(List<CountryBean> countrys){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// The transaction makes the batch all-or-nothing: if any insert throws, endTransaction
		// runs without setTransactionSuccessful and the whole batch is rolled back. Rows are
		// appended without checking for existing ones, so saving the same list twice stores it
		// twice unless delete() runs first.
		db.beginTransaction();
		try {
			for(int i=0;i<countrys.size();i++){
				db.execSQL("insert into dialhelper_country(countryName, countryEnName, " +
						"img, accessCode, countryCode, channel, delta, isHot, embassyNum, countryId) values(?,?,?,?,?,?,?,?,?,?)", 
						new Object[]{countrys.get(i).getCountryName(),countrys.get(i).getCountryEnName(),
						countrys.get(i).getImg(),countrys.get(i).getAccessCode(),countrys.get(i).getCountryCode(),
						countrys.get(i).getChannel(),
						countrys.get(i).getDelta(),
						countrys.get(i).getIsHot(),
						countrys.get(i).getEmbassyNum(),
						countrys.get(i).getCountryId()});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();		
	}
	
	/**
	 * 
	 * @Title update
	 * @Description 更新数据库
	 * @param countrys
	 */
	public synchronized void update(List<CountryBean> countrys){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for(int i=0;i<countrys.size();i++){
				// Only isHot is written, matched by countryName. Every row with that name is
				// updated, and a name with no row changes nothing.
				db.execSQL("update dialhelper_country set isHot=? where countryName = ?",
						new Object[]{countrys.get(i).getIsHot(),countrys.get(i).getCountryName()});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();				
	}
	
	/**
	 * 
	 * @Title delete
	 * @Description 删除数据库
	 */
	public synchronized void delete(){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Removes every row but keeps the table itself, so the schema stays in place for the next
		// save.
		db.execSQL("delete from dialhelper_country", new Object[]{});
		db.close();				
	}
	
	/**
	 * 
	 * @Title isExist
	 * @Description 判断数据库是否有数据
	 * @return true 有数据
	 * false 无数据
	 */
	public synchronized boolean isExist(){
		boolean result = false;
		int count = 0;
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from dialhelper_country", new String[]{});
		// count(*) always returns exactly one row, so this loop runs once; an empty table gives 0
		// and the method returns false.
		while(cursor.moveToNext()){
			count = cursor.getInt(0);
		}
		cursor.close();
		db.close();		
		if(count>0){
			result = true;
		}
		return result;
	}
}
