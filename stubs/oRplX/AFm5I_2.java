// Stand-in for Room's shared statement. (Details in the class comment.)
package oRplX;

import XiBKx.ljtN0D0_2;

import androidx.room.RoomDatabase;

/**
 * Stand-in for Room's shared statement: Pj4lwn gives the SQL, hSsYqFu7 compiles it on the
 * database for one use and dNjYCsCf releases it.
 */
public abstract class AFm5I_2 {
    private final RoomDatabase database;

    public AFm5I_2(RoomDatabase database) {
        this.database = database;
    }

    public abstract String Pj4lwn();

    public ljtN0D0_2 hSsYqFu7() {
        database.assertNotSuspendingTransaction();
        return database.compileStatement(Pj4lwn());
    }

    public void dNjYCsCf(ljtN0D0_2 statement) {
        statement.close();
    }
}
