// Stand-in for Room's insertion adapter. (Details in the class comment.)
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;


/**
 * Stand-in for Room's insertion adapter: LB binds one entity with wU and runs the INSERT.
 */
public abstract class EntityInsertionAdapter<T> extends SharedSQLiteStatement {
    public EntityInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    public abstract void wU(SupportSQLiteStatement statement, T entity);

    public final void LB(T entity) {
        final SupportSQLiteStatement statement = hSsYqFu7();
        try {
            wU(statement, entity);
            statement.executeInsert();
        } finally {
            dNjYCsCf(statement);
        }
    }
}
