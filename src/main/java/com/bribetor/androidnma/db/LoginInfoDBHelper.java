package com.bribetor.androidnma.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Encrypted store of saved logins, keyed by user_name. Every method opens the database itself and
 * swallows exceptions, returning a default value.
 */
public class LoginInfoDBHelper  extends SQLiteOpenHelper {

	public static final int LOGIN_INFO_DB_VERSION = 1;   


	public LoginInfoDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		SQLiteDatabase.loadLibs(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREAT_LOGIN_INFO = "CREATE TABLE login_info(_id INTEGER  PRIMARY KEY,user_name VARCHAR(256) NOT NULL, user_pwd VARCHAR(256),save_pwd VARCHAR(8),auto_login VARCHAR(8),login_time VARCHAR(19))";
		db.execSQL(CREAT_LOGIN_INFO);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops login_info, so saved logins are lost.
		String CREAT_LOGIN_INFO = "drop table if exists login_info";
		db.execSQL(CREAT_LOGIN_INFO);
		onCreate(db);
	}
	
	/**
	 * Returns false both when no row exists and when the query fails. The cursor is not closed
	 * here.
	 */
	public boolean ifRecordExist(String userName) {
		boolean bIfExist = false;
		SQLiteDatabase db = getReadableDatabase("DB_PASSWORD_PLACEHOLDER");
		try {
			String sql = "select * from login_info where user_name = ?";
			
			Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userName)});
			int count = cursor.getCount();
			if (count > 0) {
				bIfExist = true;
			}
		} catch (Exception e) {
			bIfExist = false;
			e.printStackTrace();
		}
		
		
		
		return bIfExist;
	}
	
	/**
	 * Rows are ordered newest login first, which relies on login_time strings sorting
	 * chronologically. The result is empty on failure or when there are no rows.
	 */
	public List<Map<String, String>> queryAllUserName(){
		List<Map<String, String>> userNameList = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = getReadableDatabase("DB_PASSWORD_PLACEHOLDER");
		if(db!=null){
			try {
				String sql = "select * from login_info order by login_time desc";
				Cursor cursor = db.rawQuery(sql, null);
				int count = cursor.getCount();
				if (count > 0) {
					cursor.moveToFirst();
					for (int i = 0; i < count; i++) { 
						Map<String, String> map = new HashMap<String, String>();
						map.put("user_name", cursor.getString(cursor.getColumnIndex("user_name")));
						map.put("user_pwd", cursor.getString(cursor.getColumnIndex("user_pwd")));
						map.put("save_pwd", cursor.getString(cursor.getColumnIndex("save_pwd")));
						map.put("auto_login", cursor.getString(cursor.getColumnIndex("auto_login")));
						map.put("login_time", cursor.getString(cursor.getColumnIndex("login_time")));
						userNameList.add(map);
						cursor.moveToNext();
					}
					cursor.close();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		return userNameList;
	}
	
	// Same as queryAllUserName, but opens the database with an empty key
	public List<Map<String, String>> queryAllUserNameOld(){
		List<Map<String, String>> userNameList = new ArrayList<Map<String, String>>();
		// The empty key opens the file as if it were unencrypted. Only the key differs from
		// queryAllUserName.
		SQLiteDatabase db = getReadableDatabase("");
		if(db!=null){
			try {
				String sql = "select * from login_info order by login_time desc";
				Cursor cursor = db.rawQuery(sql, null);
				int count = cursor.getCount();
				if (count > 0) {
					cursor.moveToFirst();
					for (int i = 0; i < count; i++) { 
						Map<String, String> map = new HashMap<String, String>();
						map.put("user_name", cursor.getString(cursor.getColumnIndex("user_name")));
						map.put("user_pwd", cursor.getString(cursor.getColumnIndex("user_pwd")));
						map.put("save_pwd", cursor.getString(cursor.getColumnIndex("save_pwd")));
						map.put("auto_login", cursor.getString(cursor.getColumnIndex("auto_login")));
						map.put("login_time", cursor.getString(cursor.getColumnIndex("login_time")));
						userNameList.add(map);
						cursor.moveToNext();
					}
					cursor.close();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		return userNameList;
	}
	
	
	
	/**
	 * Returns a two-character code: the first is save_pwd, the second is auto_login. Any value
	 * other than "0" counts as "1", so save "0" with auto "5" gives "01". Returns "-1" for a
	 * missing user or an error, and a null column throws, which also yields "-1".
	 */
	public String getPwdIfChecked(String userName){
		SQLiteDatabase db = getReadableDatabase("DB_PASSWORD_PLACEHOLDER");
		try {
			String res = "-1";
			if(db!=null){
				String sql = "select * from login_info where user_name = ?";
				Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userName)});
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					String savePwd = cursor.getString(cursor.getColumnIndex("save_pwd"));
					String autoLogin = cursor.getString(cursor.getColumnIndex("auto_login"));
					cursor.close();
					if(savePwd.equals("0")){
						res = "0";
						if(autoLogin.equals("0")){
							res += "0";
						}else{
							res += "1";
						}
					}else{
						res = "1";
						if(autoLogin.equals("0")){
							res += "0";
						}else{
							res += "1";
						}
					}
				}
			}
			return res;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return "-1";
	}
	
	/**
	 * Returns the password of the first row with this name, or null when there is none or an error
	 * occurs.
	 */
	public String getPwd(String userName){
		String pwd = null;
		SQLiteDatabase db = getReadableDatabase("DB_PASSWORD_PLACEHOLDER");
		if(db!=null){
			try {
				String sql = "select * from login_info where user_name = ?";
				Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userName)});
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					pwd = cursor.getString(cursor.getColumnIndex("user_pwd"));
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return pwd;
	}
	
	/**
	 * Returns 1 whenever the statement runs without throwing, even if no row matched. Nulls are
	 * stored as the text "null".
	 */
	public long update(String userName, String userPwd, String savePwd, String autoLogin, String loginTime) {
		long res = -1;
		SQLiteDatabase db = getReadableDatabase("DB_PASSWORD_PLACEHOLDER");
		if(db!=null){
			try {
				String updateSql = "update login_info set user_pwd = ?, save_pwd = ?, auto_login = ?, login_time = ? where user_name = ?";
				db.execSQL(updateSql, new Object[]{String.valueOf(userPwd), String.valueOf(savePwd),
						String.valueOf(autoLogin), String.valueOf(loginTime), String.valueOf(userName)});
				res = 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return res;
	}
	
	/**
	 * Returns the number of deleted rows, or -1 on error.
	 */
	public long delete(String userName) {
		long res = -1 ;
		SQLiteDatabase db = getReadableDatabase("DB_PASSWORD_PLACEHOLDER");
		if(db!=null){
			try {
				res = db.delete("login_info", "user_name = ?", new String[]{String.valueOf(userName)});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return res;
	}
	/**
	 * Existence is checked by scanning every saved user, with a case-sensitive equals. A null
	 * userName throws here and the method returns -1.
	 */
	public long insertOrUpdate(String userName, String userPwd, String savePwd, String autoLogin, String loginTime) {
		long res = -1;
		
		SQLiteDatabase db = getReadableDatabase("DB_PASSWORD_PLACEHOLDER");
		if(db!=null){
			try {
				
				boolean bIfUpdate = false;
				List<Map<String, String>> userNameList = queryAllUserName();
				int count = userNameList.size();
				for (int i= 0; i< count; i++) {
					if(userName.equals(userNameList.get(i).get("user_name"))){
						bIfUpdate = true;
						break;
					}
				}
				
				if (bIfUpdate) {
					res = update(userName, userPwd, savePwd, autoLogin, loginTime);
				} else {
					if(db!=null){
						db.beginTransaction();
						String insertSql = "insert into login_info(user_name,user_pwd,save_pwd,auto_login,login_time) " +
						                   "values(?,?,?,?,?)";
						
						db.execSQL(insertSql, new Object[]{String.valueOf(userName), String.valueOf(userPwd),
								String.valueOf(savePwd), String.valueOf(autoLogin), String.valueOf(loginTime)});
						db.setTransactionSuccessful();
						db.endTransaction();
						res = 1;
					}
					
				}
			
			} catch (Exception e) {
				e.printStackTrace();
				// This runs even if the exception came before beginTransaction, for example from
				// the scan or from update().
				db.endTransaction();
			}
		}
		
		return res;
	}
}
