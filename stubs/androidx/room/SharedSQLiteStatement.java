// Stand-in for Room's shared statement. (Details in the class comment.)
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;


/**
 * Stand-in for Room's shared statement: Pj4lwn gives the SQL, hSsYqFu7 compiles it on the
 * database for one use and dNjYCsCf releases it.
 */
public abstract class SharedSQLiteStatement {
    private final RoomDatabase database;

    public SharedSQLiteStatement(RoomDatabase database) {
        this.database = database;
    }

    public abstract String Pj4lwn();

    public SupportSQLiteStatement hSsYqFu7() {
        database.assertNotSuspendingTransaction();
        return database.compileStatement(Pj4lwn());
    }

    public void dNjYCsCf(SupportSQLiteStatement statement) {
        statement.close();
    }
}
