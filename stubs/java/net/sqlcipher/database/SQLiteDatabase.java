// Stand-in for SQLCipher's SQLiteDatabase (net.sqlcipher.database.SQLiteDatabase), written for this
// project: SQLCipher's native libraries cannot load on the JVM, so every call is handed on to a
// platform android.database.sqlite.SQLiteDatabase. Nothing is encrypted.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Has no static open method, unlike SQLCipher's openOrCreateDatabase, so instances come only from
 * this package's SQLiteOpenHelper.
 */
public class SQLiteDatabase {
  final android.database.sqlite.SQLiteDatabase db;

  SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) { this.db = db; }

  /** No native libraries to load. */
  public static void loadLibs(Context context) {}

  public void execSQL(String sql) { db.execSQL(sql); }

  public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
    return db.insertOrThrow(table, nullColumnHack, values);
  }

  public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
      String groupBy, String having, String orderBy, String limit) {
    return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
  }

  public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
    return db.update(table, values, whereClause, whereArgs);
  }

  public int delete(String table, String whereClause, String[] whereArgs) {
    return db.delete(table, whereClause, whereArgs);
  }

  public SQLiteStatement compileStatement(String sql) { return new SQLiteStatement(db.compileStatement(sql)); }

  public void beginTransaction() { db.beginTransaction(); }

  public void setTransactionSuccessful() { db.setTransactionSuccessful(); }

  public void endTransaction() { db.endTransaction(); }

  public boolean inTransaction() { return db.inTransaction(); }

  public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
    return db.yieldIfContendedSafely(sleepAfterYieldDelay);
  }

  public void acquireReference() { db.acquireReference(); }

  public void releaseReference() { db.releaseReference(); }
}
