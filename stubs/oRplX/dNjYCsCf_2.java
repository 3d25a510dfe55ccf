// Stand-in for Room's update adapter. (Details in the class comment.)
package oRplX;

import XiBKx.ljtN0D0_2;

import androidx.room.RoomDatabase;

/**
 * Stand-in for Room's update adapter: LB binds one entity with wU, runs the UPDATE and returns
 * how many rows it changed.
 */
public abstract class dNjYCsCf_2<T> extends AFm5I_2 {
    public dNjYCsCf_2(RoomDatabase database) {
        super(database);
    }

    public abstract void wU(ljtN0D0_2 statement, T entity);

    public final int LB(T entity) {
        final ljtN0D0_2 statement = hSsYqFu7();
        try {
            wU(statement, entity);
            return statement.Z18Rp8pR();
        } finally {
            dNjYCsCf(statement);
        }
    }
}
