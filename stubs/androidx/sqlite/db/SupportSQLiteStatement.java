// Stand-in for the Room SQLite wrapper's compiled statement. (Details in the class comment.)
package androidx.sqlite.db;

import android.database.sqlite.SQLiteStatement;

/**
 * Stand-in for the Room SQLite wrapper's compiled statement, on Android's SQLiteStatement:
 * binds values (1-based) and runs it.
 */
public class SupportSQLiteStatement {
    /**
     * SupportSQLiteStatement is a class here, but an interface in the library.
     */
    private final SQLiteStatement statement;

    public SupportSQLiteStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    /** Runs an UPDATE or DELETE and returns how many rows it changed. */
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    /** Runs an INSERT and returns the new row id, or -1. */
    public long executeInsert() {
        return statement.executeInsert();
    }

    public void close() {
        statement.close();
    }
}
