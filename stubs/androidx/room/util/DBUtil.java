// Stand-in for Room's database utilities. (Details in the class comment.)
package androidx.room.util;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Room's database utilities: query runs a query, dropFtsSyncTriggers drops the sync
 * triggers of full-text tables after a migration.
 */
public final class DBUtil {
    private DBUtil() {
    }

    /** Runs the query on the database; the cursor is handed back as SQLite gives it. */
    public static Cursor query(RoomDatabase db, RoomSQLiteQuery query, boolean maybeCopy, CancellationSignal signal) {
        return db.query(query, signal);
    }

    public static void dropFtsSyncTriggers(SupportSQLiteDatabase db) {
        List<String> triggers = new ArrayList<>();
        try (Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = ?", "trigger")) {
            while (cursor.moveToNext()) {
                triggers.add(cursor.getString(0));
            }
        }
        for (String trigger : triggers) {
            if (trigger.startsWith("room_fts_content_sync_")) {
                db.execSQL("DROP TRIGGER IF EXISTS `" + trigger + "`");
            }
        }
    }
}
