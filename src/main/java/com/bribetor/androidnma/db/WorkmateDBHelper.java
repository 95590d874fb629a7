package com.bribetor.androidnma.db;

import android.content.Context;

import com.bribetor.util.Cache;
import com.bribetor.util.TimeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class WorkmateDBHelper {
	
	
	
	
	/**
	 * Static so every instance and the static open() share one context; the most recently
	 * constructed instance's context is the one open() uses.
	 */
	private static Context mContext;
	public static final String DB_NAME = "workmate.db";
	public static final int DB_VERSION = 1;
	/**
	 * Shared across all instances; open() creates it once and never resets it, so close() does not
	 * allow a later reopen through open().
	 */
	public static DBHelper mDbHelper;
	public static SQLiteDatabase mDatabase;

	public static final String WORKMATE_TABLE_NAME="workmates";
	public static final String WORKMATE_ID="_id";
	public static final String WORKMATE_TYPE="MAIN_TYPE";
	public static final String WORKMATE_MAIN_USER_ID="MAIN_USER_ID";
	public static final String WORKMATE_USER_ID="USER_ID";
	public static final String WORKMATE_USER_NAME="USER_NAME";
	public static final String WORKMATE_OPER_TYPE="OPER_TYPE";
	public static final String WORKMATE_MAIN_CONTENT="MAIN_CONTENT";
	public static final String WORKMATE_BIZ_ID="BIZ_ID";
	public static final String WORKMATE_OPER_TIME="OPER_TIME";
	public static final String WORKMATE_MSG_CONTENTS="MSG_CONTENTS";
	public static final String WORKMATE_STATE="STATE";
	public static final String WORKMATE_CREATE_TIME="CREATE_TIME";
	/**
	 * Times are stored as text, so ordering by CREATE_TIME is lexical and matches time order only
	 * if every value uses the same 19-character layout.
	 */
	public static final String DB_WORKMATE = "CREATE TABLE ["+WORKMATE_TABLE_NAME+"] ("
			+ "["+WORKMATE_ID+"] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
			+ "["+WORKMATE_TYPE+"] VARCHAR(1) NOT NULL, "
			+ "["+WORKMATE_MAIN_USER_ID+"] VARCHAR(32) NOT NULL, "
			+ "["+WORKMATE_USER_ID+"] VARCHAR(32) NOT NULL, "
			+ "["+WORKMATE_USER_NAME+"] VARCHAR(32) NOT NULL, "
			+ "["+WORKMATE_OPER_TYPE+"] VARCHAR(1) NOT NULL, "
			+ "["+WORKMATE_MAIN_CONTENT+"] VARCHAR(1024), "
			+ "["+WORKMATE_BIZ_ID+"] VARCHAR(32) NOT NULL, "
			+ "["+WORKMATE_OPER_TIME+"] VARCHAR(19) NOT NULL, "
			+ "["+WORKMATE_MSG_CONTENTS+"] VARCHAR(1024), "
			+ "["+WORKMATE_STATE+"] VARCHAR(1) NOT NULL, "
			+ "["+WORKMATE_CREATE_TIME+"] VARCHAR(19) NOT NULL)";
	
	public WorkmateDBHelper(Context context){
		mContext = context;
	}

    public static class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
            // The native SQLCipher libraries must be loaded before the first getWritableDatabase
            // call made in open().
            SQLiteDatabase.loadLibs(context);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DB_WORKMATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            // An upgrade discards all stored rows rather than migrating them.
            db.execSQL("DROP TABLE IF EXISTS " + WORKMATE_TABLE_NAME);
            onCreate(db);
        }

    }

    /**
     * Must be called after a WorkmateDBHelper has been constructed, otherwise the helper is built
     * with a null context.
     */
    public static DBHelper open()  {
        if (mDbHelper == null) {
            mDbHelper = new DBHelper(mContext);
            mDatabase = mDbHelper.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
        }
        return mDbHelper;
    }

    public void close() {
        if (null != mDatabase && mDatabase.isOpen()) {
            mDatabase.close();
        }
    }

    /**
     * Returns false both when open() was never called and after close().
     */
    public boolean bIfDBOpen() {
        if (null != mDatabase) {
            return mDatabase.isOpen();
        }
        return false;
    }
	
	/**
	 * Read rows (STATE '1') are purged first, then every map is added as unread ('0'), all in one
	 * transaction; duplicates are not checked, so inserting the same list twice stores it twice.
	 */
	public void insert(List<Map<String,String>> list) {
        mDatabase.beginTransaction(); // 手动设置开始事务
        String delsql = "delete from " + WORKMATE_TABLE_NAME + " where "+WORKMATE_STATE+" = '1'";    //删除已阅读数据
        mDatabase.execSQL(delsql);
         // An empty list still runs the delete, so the call then only removes read rows.
         for(Map<String, String> map:list){
        	String sql = "insert into "+WORKMATE_TABLE_NAME+"("
              	  	+WORKMATE_TYPE+", "
              	  	+WORKMATE_MAIN_USER_ID+", "
              	  	+WORKMATE_USER_ID+", "
              	  	+WORKMATE_USER_NAME+", "
              	  	+WORKMATE_OPER_TYPE+", "
              	  	+WORKMATE_MAIN_CONTENT+", "
              	  	+WORKMATE_BIZ_ID+", "
              	  	+WORKMATE_OPER_TIME+", "
              	  	+WORKMATE_MSG_CONTENTS+", "
              	  	+WORKMATE_STATE+", "
              	  	+WORKMATE_CREATE_TIME+
              	  	") values(?, ?, ?, ?, ?, ?, ?, ?, ?, '0', ?)";
              // String.valueOf turns a missing key into the text "null", which passes the NOT NULL
              // constraints instead of failing the insert.
              mDatabase.execSQL(sql, new Object[]{
              	  	String.valueOf(map.get(WORKMATE_TYPE)),
              	  	String.valueOf(map.get(WORKMATE_MAIN_USER_ID)),
              	  	String.valueOf(map.get(WORKMATE_USER_ID)),
              	  	String.valueOf(map.get(WORKMATE_USER_NAME)),
              	  	String.valueOf(map.get(WORKMATE_OPER_TYPE)),
              	  	String.valueOf(map.get(WORKMATE_MAIN_CONTENT)),
              	  	String.valueOf(map.get(WORKMATE_BIZ_ID)),
              	  	String.valueOf(map.get(WORKMATE_OPER_TIME)),
              	  	String.valueOf(map.get(WORKMATE_MSG_CONTENTS)),
              	  	String.valueOf(TimeHelper.getCurrentTime())});
         }
        		// 设置事务处理成功，不设置会自动回滚不提交
        mDatabase.setTransactionSuccessful(); 
        		//结束事务
        mDatabase.endTransaction(); 
    }


	/**
	 * Returns only unread rows of the user in Cache.SID, newest first; the type is matched as a
	 * substring, so type "1" also matches "10" or "21".
	 */
	public List<Map<String, String>> getListByType(String type){
		//拼接sql语句
		String sql = "select * from "+WORKMATE_TABLE_NAME+" where "+WORKMATE_TYPE+" like ? and "+WORKMATE_STATE+"=? and "+WORKMATE_MAIN_USER_ID+"=?" + " order by "+WORKMATE_CREATE_TIME+" desc";
		Cursor cursor = mDatabase.rawQuery(sql,new String[]{"%"+type+"%","0", Cache.SID});
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			// STATE and CREATE_TIME are not copied into the map.
			map.put(WORKMATE_ID,cursor.getString(cursor.getColumnIndex(WORKMATE_ID)));
			map.put(WORKMATE_TYPE,cursor.getString(cursor.getColumnIndex(WORKMATE_TYPE)));
			map.put(WORKMATE_MAIN_USER_ID,cursor.getString(cursor.getColumnIndex(WORKMATE_MAIN_USER_ID)));
			map.put(WORKMATE_USER_ID,cursor.getString(cursor.getColumnIndex(WORKMATE_USER_ID)));
			map.put(WORKMATE_USER_NAME,cursor.getString(cursor.getColumnIndex(WORKMATE_USER_NAME)));
			map.put(WORKMATE_OPER_TYPE,cursor.getString(cursor.getColumnIndex(WORKMATE_OPER_TYPE)));
			map.put(WORKMATE_MAIN_CONTENT,cursor.getString(cursor.getColumnIndex(WORKMATE_MAIN_CONTENT)));
			map.put(WORKMATE_BIZ_ID,cursor.getString(cursor.getColumnIndex(WORKMATE_BIZ_ID)));
			map.put(WORKMATE_OPER_TIME,cursor.getString(cursor.getColumnIndex(WORKMATE_OPER_TIME)));
			map.put(WORKMATE_MSG_CONTENTS,cursor.getString(cursor.getColumnIndex(WORKMATE_MSG_CONTENTS)));
            list.add(map);
		}
		// The cursor is closed only on normal completion.
		cursor.close();
		return list;
	}

	/**
	 * Marks a row as read; the row stays until the next insert() purges read rows.
	 */
	public void setReadedById(String id){
        String sql="update "+WORKMATE_TABLE_NAME+" set "+WORKMATE_STATE+"='1' where "+WORKMATE_ID+"=?";
        mDatabase.execSQL(sql, new Object[]{id});
    }

    /**
     * Uses the same substring match as getListByType, so it may mark more types than the exact
     * one.
     */
    public void setReadedByType(String type){
        String sql="update "+WORKMATE_TABLE_NAME+" set "+WORKMATE_STATE+"='1' where "+WORKMATE_TYPE+" like ?"+" and "+WORKMATE_MAIN_USER_ID+"=?";
        mDatabase.execSQL(sql, new Object[]{"%"+type+"%", Cache.SID});
    }
}
