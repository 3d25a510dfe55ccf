// Stand-in for Room's invalidation tracker. (Details in the class comment.)
package androidx.room;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Room's invalidation tracker: no observers can be added, so there is nothing to
 * track and no change is reported.
 */
public class InvalidationTracker {

    public InvalidationTracker(RoomDatabase database, Map<String, String> shadowTables,
            Map<String, Set<String>> viewTables, String... tableNames) {
    }

    /**
     * Empty here; Room creates its temporary modification-log table.
     */
    void internalInit(SupportSQLiteDatabase db) {
    }
}
