// Stand-in for the Room SQLite wrapper's framework factory. (Details in the class comment.)
package androidx.sqlite.db.framework;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Stand-in for the Room SQLite wrapper's framework factory: its open helpers work on Android's
 * own SQLiteOpenHelper and SQLiteDatabase.
 */
public final class FrameworkSQLiteOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkSQLiteOpenHelper(configuration);
    }
}
