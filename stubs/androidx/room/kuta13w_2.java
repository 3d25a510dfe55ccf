// Stand-in for Room's database as its DAOs use it. (Details in the class comment.)
package androidx.room;

import android.database.Cursor;
import android.os.CancellationSignal;

import XiBKx.ljtN0D0_2;
import oRplX.J7zl_2;
import sqlite.Event;
import sqlite.SupportSQLiteOpenHelper;

/**
 * Stand-in for Room's database as its DAOs use it: Pj4lwn opens the database, CpDTlQTe begins a
 * transaction, DDVQ27oL marks it successful and SouY ends it (committing only when marked).
 */
public abstract class kuta13w_2 {
    protected volatile Event mDatabase;
    SupportSQLiteOpenHelper mOpenHelper;

    public void Pj4lwn() {
        mOpenHelper.getWritableDatabase();
    }

    public void CpDTlQTe() {
        mOpenHelper.getWritableDatabase().beginTransaction();
    }

    public void DDVQ27oL() {
        mOpenHelper.getWritableDatabase().setTransactionSuccessful();
    }

    public void SouY() {
        mOpenHelper.getWritableDatabase().endTransaction();
    }

    public Cursor query(J7zl_2 query, CancellationSignal signal) {
        return mOpenHelper.getWritableDatabase().query(query);
    }

    public ljtN0D0_2 compileStatement(String sql) {
        return mOpenHelper.getWritableDatabase().compileStatement(sql);
    }
}
