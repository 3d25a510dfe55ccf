/*
 * Stores BlockInfo rows in the download_info table and reads them back, matching a row by block_id
 * and url. Each write method asserts it is not inside a suspending transaction and then runs in
 * its own transaction. If a statement throws, setTransactionSuccessful is skipped and
 * endTransaction rolls the change back. getTask turns at most one matching row into a BlockInfo,
 * or returns null.
 */
package app.download;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class BlockInfoDaoImpl implements DownloadDao {
  /**
   * The single database that every adapter and statement below is bound to.
   */
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<BlockInfo> __insertionAdapterOfBlockInfo;
  private final EntityDeletionOrUpdateAdapter<BlockInfo> __updateAdapterOfBlockInfo;
  private final SharedSQLiteStatement __preparedStmtOfRemoveTasks;

  public BlockInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the five fields in the order of the INSERT column list. A null url is bound as SQL
    // NULL.
    this.__insertionAdapterOfBlockInfo = new EntityInsertionAdapter<BlockInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `download_info` (`block_id`,`url`,`start_offset`,`downloaded_size`,`content_size`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockInfo value) {
        stmt.bindLong(1, value.getBlockId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        stmt.bindLong(3, value.getStartOffset());
        stmt.bindLong(4, value.getDownloadedLength());
        stmt.bindLong(5, value.getContentLength());
      }
    };
    // Positions 1–5 take the new values and positions 6–7 take block_id and url again for the
    // WHERE clause. Both come from the same object, so this update cannot move a row to another
    // key. With a null url, `url = NULL` is never true in SQL, so no row changes.
    this.__updateAdapterOfBlockInfo = new EntityDeletionOrUpdateAdapter<BlockInfo>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `download_info` SET `block_id` = ?,`url` = ?,`start_offset` = ?,`downloaded_size` = ?,`content_size` = ? WHERE `block_id` = ? AND `url` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockInfo value) {
        stmt.bindLong(1, value.getBlockId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        stmt.bindLong(3, value.getStartOffset());
        stmt.bindLong(4, value.getDownloadedLength());
        stmt.bindLong(5, value.getContentLength());
        stmt.bindLong(6, value.getBlockId());
        if (value.getUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUrl());
        }
      }
    };
    // One compiled DELETE is shared across calls. Each call must acquire it and then release it.
    this.__preparedStmtOfRemoveTasks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM download_info WHERE url = ?;";
        return _query;
      }
    };
  }

  @Override
  public void removeTasks(String url) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding, and the finally block releases it even when the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveTasks.acquire();
    if (url == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, url);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveTasks.release(_stmt);
    }
  }

  @Override
  public BlockInfo getTask(String url, int blockId) {
    final String _sql = "SELECT * FROM download_info WHERE block_id = ? and url = ?;";
    // The acquired query holds two arguments and has to be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blockId);
    _argIndex = 2;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, and a missing column throws before any row is read.
      final int _cursorIndexOfBlockId = CursorUtil.getColumnIndexOrThrow(_cursor, "block_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfStartOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "start_offset");
      final int _cursorIndexOfDownloadLength = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_size");
      final int _cursorIndexOfContentLength = CursorUtil.getColumnIndexOrThrow(_cursor, "content_size");
      final BlockInfo _result;
      // Only the first row is used. With no match the result is null.
      if(_cursor.moveToFirst()) {
        final int _tmpBlock_id;
        _tmpBlock_id = _cursor.getInt(_cursorIndexOfBlockId);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final long _tmpOffset;
        _tmpOffset = _cursor.getLong(_cursorIndexOfStartOffset);
        final long _tmpDownloadLength;
        _tmpDownloadLength = _cursor.getLong(_cursorIndexOfDownloadLength);
        // The four-argument constructor leaves contentLength at 0, so it is set afterwards.
        // downloadedLength is taken as stored, without the cap that setDownloadedLength applies.
        _result = new BlockInfo(_tmpUrl, _tmpBlock_id, _tmpOffset, _tmpDownloadLength);
        final long _tmpContent_length;
        _tmpContent_length = _cursor.getLong(_cursorIndexOfContentLength);
        _result.setContentLength(_tmpContent_length);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and query are freed on every path, including when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateTask(BlockInfo block) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // updateTask writes through the UPDATE OR ABORT statement, so it only changes a row that
      // already exists.
      __updateAdapterOfBlockInfo.handle(block);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertTask(BlockInfo block) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertTask writes through the INSERT OR REPLACE statement, so it also replaces a stored
      // row.
      __insertionAdapterOfBlockInfo.insert(block);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The stored fields are plain ints, longs and strings, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
