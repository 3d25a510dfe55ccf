// Stand-in for Room's shared statement. (Details in the class comment.)
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Stand-in for Room's shared statement: createQuery gives the SQL, acquire compiles it on the
 * database for one use and release closes it.
 */
public abstract class SharedSQLiteStatement {
    private final RoomDatabase database;

    public SharedSQLiteStatement(RoomDatabase database) {
        this.database = database;
    }

    protected abstract String createQuery();

    public SupportSQLiteStatement acquire() {
        database.assertNotSuspendingTransaction();
        // Room reuses one cached statement; here each acquire compiles anew and release closes it.
        return database.compileStatement(createQuery());
    }

    public void release(SupportSQLiteStatement statement) {
        statement.close();
    }
}
