// Stand-in for SQLCipher's net.sqlcipher API (not served by any registry here): hands on to android.database.sqlite, no encryption.
package net.sqlcipher;

/**
 * The cursor type returned by {@link net.sqlcipher.database.SQLiteDatabase#rawQuery}. It adds
 * nothing to android.database.Cursor, so it can be passed wherever a plain Cursor is expected.
 */
public interface Cursor extends android.database.Cursor {
}
