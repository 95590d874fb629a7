package com.bribetor.androidnma.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.bribetor.util.Cache;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Writes directly into the message store used by the RongCloud SDK and exposes a raw SQL executor
 * over its own encrypted database.
 */
public class RongYunDbHelper 
{
	String RONG_CLOUD_STORAGE_MESSAGE_TABLE_NAME = "RCT_MESSAGE";
	String MESSAGE_STORAGE_PATH = "/data/data/io.rong.app/files/APP_KEY_PLACEHOLDER/47143/storage";
	public static String COLUMN_TARGET_ID = "target_id";
	public static String COLUMN_CATEGORY_ID = "category_id";
	public static String COLUMN_MESSAGE_DIRECTION = "message_direction";
	public static String COLUMN_READ_STATUS = "read_status";
	public static String COLUMN_RECEIVE_TIME = "receive_time";
	public static String COLUMN_SEND_TIME = "send_time";
	public static String COLUMN_CLAZZ_NAME = "clazz_name";
	public static String COLUMN_CONTENT = "content";
	public static String COLUMN_SEND_STATUS = "send_status";
	public static String COLUMN_SENDER_ID = "sender_id";
	public static String EXTRA_COLUMN = "extra_content";
	public static String COLUMN_EXTRA_COLUMN1 = "extra_column1";
	public static String COLUMN_EXTRA_COLUMN2 = "extra_column2";
	public static String COLUMN_EXTRA_COLUMN3 = "extra_column3";
	int CATEGORY_ID = 1;
	int MESSAGE_DIRECTION = 1;
	int READ_STATUS = 1;
	int SEND_STATUS = 30;
	
	public static RongYunDbHelper dbHelperNew ;
	private Context mContext;
	public static DBHelper mDbHelper;
	private static final String DB_NAME = "nma.db";
	private static final int DB_VERSION = 8 ;
	public static SQLiteDatabase mDatabase;
	
	public  RongYunDbHelper(Context context) {
		mContext = context;
	}


	/**
	 * onCreate creates nothing, so the tables in nma.db must already exist or be created through
	 * operateData.
	 */
	private class DBHelper extends SQLiteOpenHelper {
		public DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
			SQLiteDatabase.loadLibs(context); //加载SQLCipher本地库
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			onCreate(db);
		}
	}


	/*
	 * 向融云数据表中插入数据
	 */
	public void insertMessage(){
		// Each call replaces the static helper and connection, and the earlier connection is left
		// open.
		mDbHelper = new DBHelper(mContext);
		mDatabase = mDbHelper.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
		// The message store is opened with an empty key and is never closed.
		SQLiteDatabase mSQLiteDatabase = SQLiteDatabase.openDatabase(MESSAGE_STORAGE_PATH, "", null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues contentValues =  new ContentValues();
		contentValues.put(COLUMN_TARGET_ID ,"ff80808142b3c9070142bbb548667e3c" );
		contentValues.put(COLUMN_CATEGORY_ID,CATEGORY_ID);
		contentValues.put(COLUMN_MESSAGE_DIRECTION,MESSAGE_DIRECTION);
		contentValues.put(COLUMN_READ_STATUS,READ_STATUS);
		contentValues.put(COLUMN_RECEIVE_TIME, System.currentTimeMillis());
		// The send time is one millisecond after the receive time, so the two values always
		// differ.
		contentValues.put(COLUMN_SEND_TIME, System.currentTimeMillis()+1);
		contentValues.put(COLUMN_CLAZZ_NAME, "RC:TxtMsg");
		contentValues.put(COLUMN_CONTENT, "{'content':'111111111111111111111111'}");
		contentValues.put(COLUMN_SEND_STATUS,SEND_STATUS);
		contentValues.put(COLUMN_SENDER_ID, Cache.SID);
		contentValues.put(COLUMN_EXTRA_COLUMN1, 1);
		contentValues.put(COLUMN_EXTRA_COLUMN2,0);
		contentValues.put(COLUMN_EXTRA_COLUMN3,0);
		mSQLiteDatabase.insert(RONG_CLOUD_STORAGE_MESSAGE_TABLE_NAME, null, contentValues);
	}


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
	 * Executes arbitrary SQL on the shared connection. Errors are only logged; a null message
	 * would make Log.e throw.
	 */
	public void operateData(String sql) {
		try {
			mDatabase.execSQL(sql);
		} catch (SQLException e) {
			Log.e("nma_log", e.getMessage());
		}
	}


}
