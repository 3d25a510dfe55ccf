// Stand-in for Room's entry point. (Details in the class comment.)
package androidx.room;

import android.content.Context;

/**
 * Stand-in for Room's entry point: a builder for a database kept in the named file.
 */
public final class Room {
    private Room() {
    }

    public static <T extends RoomDatabase> RoomDatabase.Builder<T> databaseBuilder(Context context, Class<T> klass, String name) {
        // Unlike Room, a null or blank name passes.
        return new RoomDatabase.Builder<>(context, klass, name);
    }
}
