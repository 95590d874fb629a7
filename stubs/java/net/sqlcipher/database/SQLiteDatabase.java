// Stand-in for SQLCipher's net.sqlcipher API (not served by any registry here): hands on to android.database.sqlite, no encryption.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;

/**
 * Wraps a plain android.database.sqlite.SQLiteDatabase. Passwords are accepted and ignored, so
 * the data is stored unencrypted. SQL errors from the platform are rethrown as
 * net.sqlcipher.SQLException, as the app's catch blocks expect.
 */
public class SQLiteDatabase {

	public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;

	/** Only ever passed as null by the app; it is ignored. */
	public interface CursorFactory {
	}

	private final android.database.sqlite.SQLiteDatabase db;

	SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
		this.db = db;
	}

	android.database.sqlite.SQLiteDatabase unwrap() {
		return db;
	}

	/** There are no native libraries to load: does nothing. */
	public static void loadLibs(Context context) {
	}

	/** The password and factory are ignored. */
	public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
		try {
			return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags));
		} catch (android.database.SQLException e) {
			throw wrap(e);
		}
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		try {
			return new CipherCursor(db.rawQuery(sql, selectionArgs));
		} catch (android.database.SQLException e) {
			throw wrap(e);
		}
	}

	public void execSQL(String sql) {
		try {
			db.execSQL(sql);
		} catch (android.database.SQLException e) {
			throw wrap(e);
		}
	}

	public void execSQL(String sql, Object[] bindArgs) {
		try {
			db.execSQL(sql, bindArgs);
		} catch (android.database.SQLException e) {
			throw wrap(e);
		}
	}

	/** Like the platform call: returns -1 if the row could not be inserted. */
	public long insert(String table, String nullColumnHack, ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		try {
			return db.delete(table, whereClause, whereArgs);
		} catch (android.database.SQLException e) {
			throw wrap(e);
		}
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void endTransaction() {
		db.endTransaction();
	}

	public boolean isOpen() {
		return db.isOpen();
	}

	public void close() {
		db.close();
	}

	private static SQLException wrap(android.database.SQLException e) {
		if (e instanceof SQLException) {
			return (SQLException) e;
		}
		return new SQLException(e.getMessage(), e);
	}

	/** A platform cursor seen as a net.sqlcipher.Cursor. */
	private static class CipherCursor extends CursorWrapper implements Cursor {
		CipherCursor(android.database.Cursor cursor) {
			super(cursor);
		}
	}
}
