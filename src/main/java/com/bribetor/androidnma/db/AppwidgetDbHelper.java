package com.bribetor.androidnma.db;

import android.content.Context;

import com.bribetor.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * 桌面小部件的待办库（appwidget.db）：AppWidgetService 刷新时整表替换，WidgetProvider 按日期
 * 每页 4 条读出显示。
 */
public class AppwidgetDbHelper extends SQLiteOpenHelper {

	public static final int DB_VERSION = 1;
	public static final String TABLE_NAME = "appwidget";
	/** 每页条数 */
	public static final int PAGE_SIZE = 4;

	private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, id VARCHAR(64), model VARCHAR(32), title VARCHAR(512),"
			+ " send VARCHAR(128), time VARCHAR(19), date VARCHAR(10), extfield VARCHAR(64), state VARCHAR(8))";

	public AppwidgetDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory, DB_VERSION);
		SQLiteDatabase.loadLibs(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	/**
	 * 新增一条待办
	 * 
	 * @param id 业务 ID
	 * @param model 类型（mail、eBulletin、docIn、docOut、meeting）
	 * @param title 标题
	 * @param send 发送人
	 * @param time 时间
	 * @param date 取数日期 yyyy/MM/dd
	 * @param extfield 附加字段（公文的 taskId）
	 * @param state 状态
	 */
	public void insert(String id, String model, String title, String send, String time, String date,
			String extfield, String state) {
		SQLiteDatabase db = getWritableDatabase(Constants.DB_PWD);
		db.execSQL("insert into " + TABLE_NAME
				+ "(id, model, title, send, time, date, extfield, state) values(?, ?, ?, ?, ?, ?, ?, ?)",
				new Object[] { id, model, title, send, time, date, extfield, state });
	}

	/**
	 * 清空全部待办
	 */
	public void delete() {
		SQLiteDatabase db = getWritableDatabase(Constants.DB_PWD);
		db.execSQL("delete from " + TABLE_NAME);
	}

	/**
	 * 某日期的待办条数
	 */
	public long getCount(String date) {
		SQLiteDatabase db = getReadableDatabase(Constants.DB_PWD);
		Cursor cursor = db.rawQuery("select count(*) from " + TABLE_NAME + " where date = ?", new String[] { date });
		long count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getLong(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * 某日期的一页待办（最新的在前）
	 * 
	 * @param offset 从第几条开始
	 * @param date 取数日期 yyyy/MM/dd
	 * @return 每条含 id、model、title、send、time、extfield
	 */
	public List<Map<String, String>> getData(String offset, String date) {
		SQLiteDatabase db = getReadableDatabase(Constants.DB_PWD);
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where date = ? order by time desc limit "
				+ PAGE_SIZE + " offset ?", new String[] { date, offset });
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			for (String column : new String[] { "id", "model", "title", "send", "time", "extfield" }) {
				map.put(column, cursor.getString(cursor.getColumnIndex(column)));
			}
			list.add(map);
		}
		cursor.close();
		return list;
	}
}
