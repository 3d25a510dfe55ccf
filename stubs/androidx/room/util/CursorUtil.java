// Stand-in for Room's cursor utilities. (Details in the class comment.)
package androidx.room.util;

import android.database.Cursor;

/**
 * Stand-in for Room's cursor utilities: getColumnIndexOrThrow is the index of a named column, or
 * an IllegalArgumentException when the cursor has none.
 */
public final class CursorUtil {
    private CursorUtil() {
    }

    public static int getColumnIndexOrThrow(Cursor cursor, String name) {
        // Room also retries the backticked name; not here.
        return cursor.getColumnIndexOrThrow(name);
    }
}
