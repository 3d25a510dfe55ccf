// Stand-in for Room's database base class. (Details in the class comment.)
package androidx.room;

import android.content.Context;
import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Room's database base class: Builder.build makes the generated "<Class>_Impl",
 * which creates its open helper and invalidation tracker from the configuration. The DAOs run
 * their statements and transactions through it (a transaction commits only when marked successful).
 */
public abstract class RoomDatabase {
    protected volatile SupportSQLiteDatabase mDatabase;
    /**
     * Never set here, so it stays null; Room assigns it from the builder's callbacks in init.
     */
    protected List<Callback> mCallbacks;
    private SupportSQLiteOpenHelper mOpenHelper;
    private InvalidationTracker mInvalidationTracker;

    protected abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration);

    protected abstract InvalidationTracker createInvalidationTracker();

    public abstract Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs();

    public abstract List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs);

    protected abstract Map<Class<?>, List<Class<?>>> getRequiredTypeConverters();

    void init(DatabaseConfiguration configuration) {
        // This builder takes no auto migration specs, so any required spec throws; Room throws
        // only for a spec not added with addAutoMigrationSpec.
        if (!getRequiredAutoMigrationSpecs().isEmpty()) {
            throw new IllegalArgumentException("No auto migration specs are given for " + getClass().getName());
        }
        configuration.migrations.addAll(getAutoMigrations(new HashMap<>()));
        mOpenHelper = createOpenHelper(configuration);
        mInvalidationTracker = createInvalidationTracker();
    }

    protected void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
        mInvalidationTracker.internalInit(db);
    }

    /**
     * Room's check asks the database whether it is in a transaction, which opens it; there are no
     * coroutine transactions here, so opening the database is all that is left.
     */
    public void assertNotSuspendingTransaction() {
        mOpenHelper.getWritableDatabase();
    }

    public void beginTransaction() {
        // Room also syncs the tracker's triggers and begins non-exclusively under write-ahead
        // logging; here it always calls beginTransaction.
        mOpenHelper.getWritableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        mOpenHelper.getWritableDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        mOpenHelper.getWritableDatabase().endTransaction();
    }

    public Cursor query(RoomSQLiteQuery query, CancellationSignal signal) {
        // The signal is ignored here, unlike Room, which hands it to the database.
        return mOpenHelper.getWritableDatabase().query(query);
    }

    public SupportSQLiteStatement compileStatement(String sql) {
        return mOpenHelper.getWritableDatabase().compileStatement(sql);
    }

    /** Told when the database is created, opened, or dropped by a destructive migration. */
    public abstract static class Callback {
        public void onCreate(SupportSQLiteDatabase db) {
        }

        public void onOpen(SupportSQLiteDatabase db) {
        }

        public void onDestructiveMigration(SupportSQLiteDatabase db) {
        }
    }

    public static class Builder<T extends RoomDatabase> {
        private final Context context;
        private final Class<T> databaseClass;
        private final String name;

        Builder(Context context, Class<T> databaseClass, String name) {
            this.context = context;
            this.databaseClass = databaseClass;
            this.name = name;
        }

        /** The connection stays open in this stand-in. */
        public Builder<T> setAutoCloseTimeout(long timeout, TimeUnit unit) {
            return this;
        }

        public T build() {
            DatabaseConfiguration configuration = new DatabaseConfiguration(context, name, new FrameworkSQLiteOpenHelperFactory());
            try {
                T database = databaseClass.cast(Class.forName(databaseClass.getName() + "_Impl", true,
                        databaseClass.getClassLoader()).getDeclaredConstructor().newInstance());
                database.init(configuration);
                return database;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + databaseClass.getName() + "_Impl", e);
            }
        }
    }
}
