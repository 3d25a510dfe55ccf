// Stand-in for Room's insertion adapter. (Details in the class comment.)
package oRplX;

import XiBKx.ljtN0D0_2;

import androidx.room.RoomDatabase;

/**
 * Stand-in for Room's insertion adapter: LB binds one entity with wU and runs the INSERT.
 */
public abstract class wU_2<T> extends AFm5I_2 {
    public wU_2(RoomDatabase database) {
        super(database);
    }

    public abstract void wU(ljtN0D0_2 statement, T entity);

    public final void LB(T entity) {
        final ljtN0D0_2 statement = hSsYqFu7();
        try {
            wU(statement, entity);
            statement.executeInsert();
        } finally {
            dNjYCsCf(statement);
        }
    }
}
