// Stand-in for Room's cursor utilities. (Details in the class comment.)
package n0Hay5N;

import android.database.Cursor;

/**
 * Stand-in for Room's cursor utilities: CpDTlQTe is the index of a named column, or an
 * IllegalArgumentException when the cursor has none.
 */
public final class Rxv0n_2 {
    private Rxv0n_2() {
    }

    public static int CpDTlQTe(Cursor cursor, String name) {
        return cursor.getColumnIndexOrThrow(name);
    }
}
