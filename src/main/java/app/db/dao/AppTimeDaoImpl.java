/*
 * Implements AppTimeDao over Room. One insertion adapter and one shared delete statement are
 * compiled per database, every write runs in its own transaction, and both reads go through one
 * cursor-mapping helper. getIncomplete and getCompleted differ only in the stopTS filter, so every
 * stored row falls into exactly one of them.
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

import model.PlaySession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores app-usage sessions in the appTime table. A session counts as open while stopTS is 0 and
 * as finished once stopTS is nonzero.
 */
public final class AppTimeDaoImpl implements AppTimeDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<PlaySession> appTimeInsertionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public AppTimeDaoImpl(final RoomDatabase database) {
    this.db = database;
    this.appTimeInsertionAdapter = new EntityInsertionAdapter<PlaySession>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new session gets the next AUTOINCREMENT
        // value. Any other id replaces the row that already has that id.
        return "INSERT OR REPLACE INTO `appTime` (`id`,`startTS`,`stopTS`,`sec`,`ts`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final PlaySession entity) {
        // Bind positions follow the column list in createQuery, so adding a column means changing
        // both together.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.startTS);
        statement.bindLong(3, entity.stopTS);
        statement.bindLong(4, entity.sec);
        statement.bindLong(5, entity.ts);
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM appTime";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final PlaySession session) {
    // Unless setTransactionSuccessful runs before endTransaction, the insert is rolled back, so an
    // exception from the adapter leaves the table unchanged.
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      this.appTimeInsertionAdapter.insert(session);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public PlaySession getIncomplete() {
    // With several open sessions, the first row the query yields is returned; there is no ORDER
    // BY, so which one is not fixed. With no open session the list is empty and the result is
    // null.
    final List<PlaySession> _result = query(RoomSQLiteQuery.acquire("SELECT * FROM appTime WHERE stopTS = 0", 0));
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<PlaySession> getCompleted() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM appTime WHERE stopTS != 0", 0));
  }

  @Override
  public void deleteAll() {
    this.db.assertNotSuspendingTransaction();
    // The compiled DELETE is borrowed from the shared statement and handed back in finally after
    // the transaction ends, even if the delete throws.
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

  private List<PlaySession> query(final RoomSQLiteQuery _statement) {
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      // Columns are found by name once per query, and a missing column throws before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStartTS = CursorUtil.getColumnIndexOrThrow(_cursor, "startTS");
      final int _cursorIndexOfStopTS = CursorUtil.getColumnIndexOrThrow(_cursor, "stopTS");
      final int _cursorIndexOfSec = CursorUtil.getColumnIndexOrThrow(_cursor, "sec");
      final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
      // An empty cursor gives an empty list, never null.
      final List<PlaySession> _result = new ArrayList<PlaySession>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PlaySession _item = new PlaySession();
        // id is read as an int, while the other columns are read as longs.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.startTS = _cursor.getLong(_cursorIndexOfStartTS);
        _item.stopTS = _cursor.getLong(_cursorIndexOfStopTS);
        _item.sec = _cursor.getLong(_cursorIndexOfSec);
        _item.ts = _cursor.getLong(_cursorIndexOfTs);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing the RoomSQLiteQuery returns it to Room's pool, so the statement must not be used
      // after query returns.
      _statement.release();
    }
  }
}
