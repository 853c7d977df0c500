// Stand-in for SQLCipher's SQLiteOpenHelper (net.sqlcipher.database.SQLiteOpenHelper), written for
// this project: wraps a platform android.database.sqlite.SQLiteOpenHelper. The password given to
// getWritableDatabase/getReadableDatabase is ignored, so the database file is NOT encrypted.
package net.sqlcipher.database;

import android.content.Context;

/**
 * The constructor takes the platform's CursorFactory, where SQLCipher's helper takes its own
 * SQLiteDatabase.CursorFactory.
 */
public abstract class SQLiteOpenHelper {
  private final android.database.sqlite.SQLiteOpenHelper helper;
  private SQLiteDatabase wrapped;

  public SQLiteOpenHelper(Context context, String name,
      android.database.sqlite.SQLiteDatabase.CursorFactory factory, int version) {
    helper = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version) {
      @Override public void onCreate(android.database.sqlite.SQLiteDatabase db) {
        SQLiteOpenHelper.this.onCreate(wrap(db));
      }

      @Override public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
        SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
      }
    };
  }

  private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
    if (wrapped == null || wrapped.db != db) wrapped = new SQLiteDatabase(db);
    return wrapped;
  }

  public abstract void onCreate(SQLiteDatabase db);

  public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

  public synchronized SQLiteDatabase getWritableDatabase(String password) { return wrap(helper.getWritableDatabase()); }

  public synchronized SQLiteDatabase getReadableDatabase(String password) { return wrap(helper.getReadableDatabase()); }
}
