// Stand-in for SQLCipher's net.sqlcipher API (not served by any registry here): hands on to android.database.sqlite, no encryption.
package net.sqlcipher.database;

import android.content.Context;

/**
 * Same contract as the platform SQLiteOpenHelper, but hands out net.sqlcipher SQLiteDatabase
 * wrappers. The password arguments are ignored: the file is a plain SQLite database.
 */
public abstract class SQLiteOpenHelper {

	private final Helper helper;
	private SQLiteDatabase current;

	public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		helper = new Helper(context, name, version);
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	public synchronized SQLiteDatabase getWritableDatabase(String password) {
		return wrap(helper.getWritableDatabase());
	}

	public synchronized SQLiteDatabase getReadableDatabase(String password) {
		return wrap(helper.getReadableDatabase());
	}

	public synchronized void close() {
		helper.close();
		current = null;
	}

	private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
		if (current == null || current.unwrap() != db) {
			current = new SQLiteDatabase(db);
		}
		return current;
	}

	private class Helper extends android.database.sqlite.SQLiteOpenHelper {
		Helper(Context context, String name, int version) {
			super(context, name, null, version);
		}

		@Override
		public void onCreate(android.database.sqlite.SQLiteDatabase db) {
			SQLiteOpenHelper.this.onCreate(wrap(db));
		}

		@Override
		public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
			SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
		}
	}
}
