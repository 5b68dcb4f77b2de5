/*
 * Saves, reads and clears the last playback position of each media through a shared RoomDatabase.
 * An insertion adapter binds a ChapterPosition's three ints to an INSERT OR REPLACE statement. A
 * shared DELETE statement clears the table, and getByMediaId maps at most one row back to a
 * ChapterPosition. Writes run inside a transaction, and every call first asserts that no
 * suspending transaction is in progress.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.ChapterPosition;

import java.util.Collections;
import java.util.List;

/**
 * Keeps the last played chapter and second of each media in the lastInfo table, one row per
 * mediaId.
 */
public final class LastInfoDaoImpl implements LastInfoDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<ChapterPosition> lastInfoInsertionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public LastInfoDaoImpl(final RoomDatabase database) {
    this.db = database;
    this.lastInfoInsertionAdapter = new EntityInsertionAdapter<ChapterPosition>(database) {
      @Override
      public String createQuery() {
        // A conflicting row is replaced, so saving a new position for a media overwrites the
        // earlier one instead of failing.
        return "INSERT OR REPLACE INTO `lastInfo` (`mediaId`,`chapterNum`,`sec`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ChapterPosition entity) {
        // Positions 1 to 3 match the column order mediaId, chapterNum, sec in createQuery.
        statement.bindLong(1, entity.mediaId);
        statement.bindLong(2, entity.chapterNum);
        statement.bindLong(3, entity.sec);
      }
    };
    // Built once and reused: each deleteAll takes the compiled statement with acquire and must
    // give it back with release.
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM lastInfo";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final ChapterPosition position) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Even a single row goes through a transaction; if it throws, endTransaction rolls it back.
      this.lastInfoInsertionAdapter.insert(position);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public ChapterPosition getByMediaId(final int mediaId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM lastInfo WHERE mediaId = ?", 1);
    _statement.bindLong(1, mediaId);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfChapterNum = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterNum");
      final int _cursorIndexOfSec = CursorUtil.getColumnIndexOrThrow(_cursor, "sec");
      final ChapterPosition _result;
      // Only the first row is read. A media with no saved position gives null, so callers must
      // check before using the result.
      if (_cursor.moveToFirst()) {
        _result = new ChapterPosition();
        _result.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _result.chapterNum = _cursor.getInt(_cursorIndexOfChapterNum);
        _result.sec = _cursor.getInt(_cursorIndexOfSec);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    this.db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in finally after
    // endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.deleteAllStatement.release(_stmt);
    }
  }
}
