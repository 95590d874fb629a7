// Stand-in for SQLCipher's net.sqlcipher API (not served by any registry here): hands on to android.database.sqlite, no encryption.
package net.sqlcipher;

/**
 * Thrown by the net.sqlcipher.database.SQLiteDatabase stand-in when the underlying
 * android.database.sqlite call fails. It is still an android.database.SQLException, so callers
 * catching that type keep working.
 */
public class SQLException extends android.database.SQLException {

	public SQLException(String message, Throwable cause) {
		super(message, cause);
	}
}
