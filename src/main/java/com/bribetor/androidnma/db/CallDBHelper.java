package com.bribetor.androidnma.db;

import android.content.Context;

import com.bribetor.util.Cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * One encrypted SQLCipher database holding the call table. All state is static, so every instance
 * shares one context, helper and connection.
 */
public class CallDBHelper {
	public final static String DB_NAME = "call.db";
	public final static int DB_VERSION = 1 ;
	public final static String CALL_TABLE_NAME = "call";
	public final static String CALL_ID = "_id";
	public final static String CALL_TYPE = "MAIN_TYPE";
	public final static String CALL_STATE = "STATE";
	public final static String CALL_MAIN_USER_ID = "MAIN_USER_ID";
	public final static String CALL_BIZ_ID = "BIZ_ID";
	public final static String CALL_CREATE_TIME = "CREATE_TIME";
	public final static String CALL_USER_NAME = "USER_NAME";
	public final static String CALL_USER_ID = "USER_ID";

	/**
	 * The CREATE statement has no CREATE_TIME, USER_NAME or USER_ID column, even though those
	 * column names are declared above.
	 */
	public final static String DB_CALL = "CREATE TABLE [" + CALL_TABLE_NAME + "] (" + 
	        "[" + CALL_ID + "] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
			"[" + CALL_TYPE + "] VARCHAR(1) NOT NULL, " +
			"[" + CALL_STATE + "] VARCHAR(1) NOT NULL, " +
			"[" + CALL_MAIN_USER_ID +"] VARCHAR(32) NOT NULL, " +
			"[" + CALL_BIZ_ID +"] VARCHAR(32) NOT NULL)";

	
	private static Context mContext;
	public static DBHelper mDbHelper;
	public static SQLiteDatabase mDatabase;
	
	public CallDBHelper(Context context) {
		mContext = context;
	}

	/**
	 * The first call must come after a CallDBHelper has been constructed, since it uses the static
	 * context. Later calls return the cached helper without reopening.
	 */
	public static DBHelper open(){
		if(mDbHelper == null){
			mDbHelper = new DBHelper(mContext);
			mDatabase = mDbHelper.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
		}
		return mDbHelper;
	}
	
	/**
	 * This closes the connection but leaves mDbHelper set. A later open() therefore does not
	 * reopen, and mDatabase stays closed.
	 */
	public void close() {
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
		}
	}

	public boolean bIfDBOpen() {
		if (mDatabase != null) {
			return mDatabase.isOpen();
		}
		return false;
	}

	/**
	 * Runs in one transaction. It first drops every row with STATE '1', then inserts each item
	 * with STATE '0'. Rows already at '0' are kept, so repeated calls can duplicate them. If a
	 * statement throws, endTransaction is never reached.
	 */
	public void insert(List<Map<String, String>> data) {
		mDatabase.beginTransaction();
		String delSql = "delete from "+ CALL_TABLE_NAME + " where "+CALL_STATE+" = '1'";
        mDatabase.execSQL(delSql);
		for (Map<String, String> item : data) {
			String insertSql = "insert into "
					+ CALL_TABLE_NAME
					+ "("+CALL_TYPE+", "+CALL_STATE+", "+CALL_MAIN_USER_ID+", "+CALL_BIZ_ID+") values(?, '0', ?, ?)";
			// String.valueOf turns a missing map key into the text "null", which satisfies the NOT
			// NULL constraints.
			mDatabase.execSQL(insertSql, new Object[]{String.valueOf(item.get(CALL_TYPE)),
					String.valueOf(item.get(CALL_MAIN_USER_ID)), String.valueOf(item.get(CALL_BIZ_ID))});
		}

		mDatabase.setTransactionSuccessful();
		mDatabase.endTransaction();
	}
	
	/**
	 * Type matching is a substring match: type "1" also matches "12". Only rows in state '0' owned
	 * by Cache.SID are returned.
	 */
	public List<Map<String, String>> getListByType(String type){
		String sql = "select * from "+CALL_TABLE_NAME+" where "+CALL_TYPE+" like ? and "+CALL_STATE+"=? and "+CALL_MAIN_USER_ID+"=? ";
		Cursor cursor = mDatabase.rawQuery(sql, new String[]{"%"+type+"%", "0", Cache.SID});
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		while (cursor.moveToNext()) {
			Map<String, String> item = new HashMap<String, String>();
			item.put(CALL_ID, cursor.getString(cursor.getColumnIndex(CALL_ID)));
			item.put(CALL_TYPE, cursor.getString(cursor.getColumnIndex(CALL_TYPE)));
			item.put(CALL_MAIN_USER_ID, cursor.getString(cursor.getColumnIndex(CALL_MAIN_USER_ID)));
			item.put(CALL_BIZ_ID, cursor.getString(cursor.getColumnIndex(CALL_BIZ_ID)));
			result.add(item);
		}
		cursor.close();
		return result;
	}


	/**
	 * Marks every matching row as state '1'. Those rows are removed by the next insert() call.
	 */
	public void setReadedByType(String type){
		String sql= "update "+CALL_TABLE_NAME+" set "+CALL_STATE+"='1' where "+CALL_TYPE+" like ? and "+CALL_MAIN_USER_ID+"=?";
		mDatabase.execSQL(sql, new Object[]{"%"+type+"%", String.valueOf(Cache.SID)});
	}


	public static class DBHelper extends SQLiteOpenHelper {
		public DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
			SQLiteDatabase.loadLibs(context); //加载SQLCipher本地库
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DB_CALL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade drops the table and recreates it, so all stored calls are lost.
			db.execSQL("DROP TABLE IF EXISTS " + CALL_TABLE_NAME);
			onCreate(db);
		}
	}

}
