/*
 * Holds no logic of its own: a subclass supplies migrate, and the two version fields are plain
 * public ints that no constructor sets.
 */
package androidx.room.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room's database migration from startVersion to endVersion. Subclasses implement migrate. The
 * startVersion and endVersion fields are public and unchecked.
 */
public abstract class Migration {

    /**
     * 在数据库上执行从 startVersion 到 endVersion 的迁移
     */
    public abstract void migrate(SupportSQLiteDatabase database);

    public int startVersion;

    public int endVersion;
}
