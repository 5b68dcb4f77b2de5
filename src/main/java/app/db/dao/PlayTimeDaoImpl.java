/*
 * Keeps ReadSession rows in the SQLite table `playTime` through Room, treating a stopTS of 0 as a
 * session still open and any other value as finished. insert writes one session in its own
 * transaction and replaces any row with the same key. getCompleted and getIncomplete split the
 * table on that stopTS test, and deleteAll clears it.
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

import model.ReadSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlayTimeDaoImpl implements PlayTimeDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<ReadSession> playTimeInsertionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public PlayTimeDaoImpl(final RoomDatabase database) {
    this.db = database;
    this.playTimeInsertionAdapter = new EntityInsertionAdapter<ReadSession>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL rather than 0, so a new session with id 0 does not
        // replace a stored row keyed 0. In that case the table's own key rules decide the row's
        // id. Any nonzero id still replaces the row with that id.
        return "INSERT OR REPLACE INTO `playTime` (`id`,`chapterId`,`startTS`,`stopTS`,`sec`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ReadSession entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.chapterId);
        // Both timestamps are bound as longs. A stopTS of 0 is what getIncomplete later treats as
        // a session still open.
        statement.bindLong(3, entity.startTS);
        statement.bindLong(4, entity.stopTS);
        statement.bindLong(5, entity.sec);
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM playTime";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    this.db.assertNotSuspendingTransaction();
    // As in the media table, the statement is acquired before the transaction and released in the
    // finally block after it ends. A failed delete is rolled back.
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

  @Override
  public List<ReadSession> getCompleted() {
    // Every nonzero stopTS, including a negative one, counts as completed. When no rows match, the
    // method returns an empty list, never null.
    final String _sql = "SELECT * FROM playTime WHERE stopTS != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
      final int _cursorIndexOfStartTS = CursorUtil.getColumnIndexOrThrow(_cursor, "startTS");
      final int _cursorIndexOfStopTS = CursorUtil.getColumnIndexOrThrow(_cursor, "stopTS");
      final int _cursorIndexOfSec = CursorUtil.getColumnIndexOrThrow(_cursor, "sec");
      // The list is sized from the cursor's row count, so it does not need to grow while rows are
      // added.
      final List<ReadSession> _result = new ArrayList<ReadSession>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReadSession _item;
        _item = new ReadSession();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.chapterId = _cursor.getInt(_cursorIndexOfChapterId);
        _item.startTS = _cursor.getLong(_cursorIndexOfStartTS);
        _item.stopTS = _cursor.getLong(_cursorIndexOfStopTS);
        _item.sec = _cursor.getLong(_cursorIndexOfSec);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ReadSession getIncomplete() {
    // The query has no ORDER BY, so if several rows have stopTS 0, which one comes first is not
    // fixed by SQL.
    final String _sql = "SELECT * FROM playTime WHERE stopTS = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
      final int _cursorIndexOfStartTS = CursorUtil.getColumnIndexOrThrow(_cursor, "startTS");
      final int _cursorIndexOfStopTS = CursorUtil.getColumnIndexOrThrow(_cursor, "stopTS");
      final int _cursorIndexOfSec = CursorUtil.getColumnIndexOrThrow(_cursor, "sec");
      final ReadSession _result;
      // Only the first matching row is mapped; if no session is open, the method returns null.
      if (_cursor.moveToFirst()) {
        _result = new ReadSession();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.chapterId = _cursor.getInt(_cursorIndexOfChapterId);
        _result.startTS = _cursor.getLong(_cursorIndexOfStartTS);
        _result.stopTS = _cursor.getLong(_cursorIndexOfStopTS);
        _result.sec = _cursor.getLong(_cursorIndexOfSec);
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
  public void insert(final ReadSession media) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Each call writes one session in its own transaction, so a failed insert leaves the table
      // unchanged.
      this.playTimeInsertionAdapter.insert(media);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }
}
