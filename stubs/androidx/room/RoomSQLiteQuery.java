// Stand-in for Room's query. (Details in the class comment.)
package androidx.room;

import android.database.sqlite.SQLiteProgram;

/**
 * Stand-in for Room's query: SQL with its bound arguments (1-based), applied to the SQLite
 * program when the query runs.
 */
public class RoomSQLiteQuery {
    private final String sql;
    private final Object[] arguments;

    private RoomSQLiteQuery(String sql, int argumentCount) {
        this.sql = sql;
        this.arguments = new Object[argumentCount];
    }

    public static RoomSQLiteQuery acquire(String sql, int argumentCount) {
        // A new query each time; Room takes one from a pool, and release returns it there.
        return new RoomSQLiteQuery(sql, argumentCount);
    }

    public String getSql() {
        return sql;
    }

    public void bindLong(int index, long value) {
        arguments[index - 1] = value;
    }

    public void bindNull(int index) {
        arguments[index - 1] = null;
    }

    public void bindString(int index, String value) {
        arguments[index - 1] = value;
    }

    /**
     * Room binds to a SupportSQLiteProgram instead.
     */
    public void bindTo(SQLiteProgram program) {
        for (int i = 0; i < arguments.length; i++) {
            Object value = arguments[i];
            if (value == null) {
                program.bindNull(i + 1);
            } else if (value instanceof Long) {
                program.bindLong(i + 1, (Long) value);
            } else {
                program.bindString(i + 1, (String) value);
            }
        }
    }

    /** Releases the query: its arguments are cleared. */
    public void release() {
        java.util.Arrays.fill(arguments, null);
    }
}
