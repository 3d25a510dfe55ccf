package androidx.room.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Subclasses implement handleEvent. The index and count fields are public and unchecked.
 */
public abstract class Migration {

    /**
     * 处理事件
     */
    public abstract void handleEvent(SupportSQLiteDatabase event);

    public int index;

    public int count;
}
