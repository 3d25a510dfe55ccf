// Stand-in for the Room SQLite wrapper's database. (Details in the class comment.)
package sqlite;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomSQLiteQuery;

/**
 * Stand-in for the Room SQLite wrapper's database: one open SQLite database that the generated
 * Room code and its migrations work on (app.listener.BaseListener takes it too).
 */
public interface Event {
    void execSQL(String sql);

    void execSQL(String sql, Object[] args);

    Cursor query(String sql, String... args);

    Cursor query(RoomSQLiteQuery query);

    SupportSQLiteStatement compileStatement(String sql);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();
}
