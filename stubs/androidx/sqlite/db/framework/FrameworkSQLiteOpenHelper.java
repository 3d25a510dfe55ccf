// Stand-in for the Room SQLite wrapper's framework helper. (Details in the class comment.)
package androidx.sqlite.db.framework;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Stand-in for the Room SQLite wrapper's framework helper: SupportSQLiteOpenHelper and
 * SupportSQLiteDatabase on Android's own SQLiteOpenHelper and SQLiteDatabase.
 */
final class FrameworkSQLiteOpenHelper implements SupportSQLiteOpenHelper {
    private final SQLiteOpenHelper helper;
    private FrameworkSQLiteDatabase wrapped;

    FrameworkSQLiteOpenHelper(Configuration configuration) {
        final Callback callback = configuration.callback;
        // No error handler is passed and onConfigure is not forwarded, so a corrupt database gets
        // SQLiteDatabase's default handling; the library's helper hands corruption to the
        // callback's onCorruption.
        helper = new SQLiteOpenHelper(configuration.context, configuration.name, null, callback.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                callback.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                callback.onOpen(wrap(db));
            }
        };
    }

    @Override
    public SupportSQLiteDatabase getWritableDatabase() {
        return wrap(helper.getWritableDatabase());
    }

    private synchronized SupportSQLiteDatabase wrap(SQLiteDatabase db) {
        if (wrapped == null || wrapped.db != db) {
            wrapped = new FrameworkSQLiteDatabase(db);
        }
        return wrapped;
    }

    private static final class FrameworkSQLiteDatabase implements SupportSQLiteDatabase {
        final SQLiteDatabase db;

        FrameworkSQLiteDatabase(SQLiteDatabase db) {
            this.db = db;
        }

        @Override
        public void execSQL(String sql) {
            db.execSQL(sql);
        }

        @Override
        public void execSQL(String sql, Object[] bindArgs) {
            db.execSQL(sql, bindArgs);
        }

        @Override
        public Cursor query(String query, Object... bindArgs) {
            return db.rawQueryWithFactory((database, driver, table, program) -> {
                for (int i = 0; i < bindArgs.length; i++) {
                    DatabaseUtils.bindObjectToProgram(program, i + 1, bindArgs[i]);
                }
                return new SQLiteCursor(driver, table, program);
            }, query, null, null);
        }

        @Override
        public Cursor query(RoomSQLiteQuery query) {
            return db.rawQueryWithFactory((database, driver, table, program) -> {
                query.bindTo(program);
                return new SQLiteCursor(driver, table, program);
            }, query.getSql(), null, null);
        }

        @Override
        public SupportSQLiteStatement compileStatement(String sql) {
            return new SupportSQLiteStatement(db.compileStatement(sql));
        }

        @Override
        public void beginTransaction() {
            db.beginTransaction();
        }

        @Override
        public void setTransactionSuccessful() {
            db.setTransactionSuccessful();
        }

        @Override
        public void endTransaction() {
            db.endTransaction();
        }
    }
}
