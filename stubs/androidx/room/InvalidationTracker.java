// Stand-in for Room's invalidation tracker. (Details in the class comment.)
package androidx.room;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sqlite.Event;

/**
 * Stand-in for Room's invalidation tracker: knows the tracked tables and the open database. No
 * observers can be added, so no change is reported.
 */
public class InvalidationTracker {
    private final List<String> tableNames;
    private volatile Event database;

    public InvalidationTracker(RoomDatabase database, Map<String, String> shadowTables,
            Map<String, Set<String>> viewTables, String... tableNames) {
        this.tableNames = Arrays.asList(tableNames);
    }

    void internalInit(Event db) {
        database = db;
    }
}
