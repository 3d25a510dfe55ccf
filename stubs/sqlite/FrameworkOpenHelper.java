// Stand-in for the Room SQLite wrapper's framework helper. (Details in the class comment.)
package sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomSQLiteQuery;

/**
 * Stand-in for the Room SQLite wrapper's framework helper: SupportSQLiteOpenHelper and Event on
 * Android's own SQLiteOpenHelper and SQLiteDatabase.
 */
public final class FrameworkOpenHelper implements SupportSQLiteOpenHelper {
    private final SQLiteOpenHelper helper;
    private FrameworkEvent wrapped;

    public FrameworkOpenHelper(Configuration configuration) {
        final Callback callback = configuration.callback;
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
    public Event getWritableDatabase() {
        return wrap(helper.getWritableDatabase());
    }

    private synchronized Event wrap(SQLiteDatabase db) {
        if (wrapped == null || wrapped.db != db) {
            wrapped = new FrameworkEvent(db);
        }
        return wrapped;
    }

    private static final class FrameworkEvent implements Event {
        final SQLiteDatabase db;

        FrameworkEvent(SQLiteDatabase db) {
            this.db = db;
        }

        @Override
        public void execSQL(String sql) {
            db.execSQL(sql);
        }

        @Override
        public void execSQL(String sql, Object[] args) {
            db.execSQL(sql, args);
        }

        @Override
        public Cursor query(String sql, String... args) {
            return db.rawQuery(sql, args);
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
