// Stand-in for the Room SQLite wrapper's database. (Details in the class comment.)
package androidx.sqlite.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

/**
 * Stand-in for the Room SQLite wrapper's database: one open SQLite database that the generated
 * Room code and the migrations work on.
 */
public interface SupportSQLiteDatabase {
    void execSQL(String sql);

    void execSQL(String sql, Object[] bindArgs);

    Cursor query(String query, Object... bindArgs);

    /**
     * Takes a RoomSQLiteQuery, where the library's interface takes any SupportSQLiteQuery.
     */
    Cursor query(RoomSQLiteQuery query);

    SupportSQLiteStatement compileStatement(String sql);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();
}
