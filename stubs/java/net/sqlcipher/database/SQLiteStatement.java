// Stand-in for SQLCipher's SQLiteStatement (net.sqlcipher.database.SQLiteStatement), written for
// this project: hands every call on to a platform android.database.sqlite.SQLiteStatement.
package net.sqlcipher.database;

public class SQLiteStatement {
  private final android.database.sqlite.SQLiteStatement statement;

  SQLiteStatement(android.database.sqlite.SQLiteStatement statement) { this.statement = statement; }

  public void bindString(int index, String value) { statement.bindString(index, value); }

  public void clearBindings() { statement.clearBindings(); }

  public void execute() { statement.execute(); }

  public void acquireReference() { statement.acquireReference(); }

  public void releaseReference() { statement.releaseReference(); }
}
