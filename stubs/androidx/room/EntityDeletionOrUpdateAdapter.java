// Stand-in for Room's update adapter. (Details in the class comment.)
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;


/**
 * Stand-in for Room's update adapter: LB binds one entity with wU, runs the UPDATE and returns
 * how many rows it changed.
 */
public abstract class EntityDeletionOrUpdateAdapter<T> extends SharedSQLiteStatement {
    public EntityDeletionOrUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    public abstract void wU(SupportSQLiteStatement statement, T entity);

    public final int LB(T entity) {
        final SupportSQLiteStatement statement = hSsYqFu7();
        try {
            wU(statement, entity);
            return statement.Z18Rp8pR();
        } finally {
            dNjYCsCf(statement);
        }
    }
}
