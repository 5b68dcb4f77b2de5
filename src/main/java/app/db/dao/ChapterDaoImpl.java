/*
 * Writes Chapter objects to the chapter table and reads back every chapter of one media through a
 * shared RoomDatabase. The constructor builds one insertion adapter that binds a Chapter's nine
 * fields to an INSERT OR REPLACE statement. insert runs that adapter over a whole list in one
 * transaction, and getByMediaId maps each cursor row to a fresh Chapter. Both calls run on the
 * caller's thread after asserting that no suspending transaction is in progress.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.Chapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Caches audio and video chapters in the chapter table, keyed by chapter id.
 */
public final class ChapterDaoImpl implements ChapterDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<Chapter> chapterInsertionAdapter;

  public ChapterDaoImpl(final RoomDatabase database) {
    this.db = database;
    this.chapterInsertionAdapter = new EntityInsertionAdapter<Chapter>(database) {
      @Override
      public String createQuery() {
        // On a key conflict, such as a chapter id that is already cached, the old row is replaced
        // instead of the insert failing, so saving a media's chapters again overwrites them.
        return "INSERT OR REPLACE INTO `chapter` (`id`,`mediaId`,`title`,`duration`,`size`,`isDemo`,`isIntro`,`url`,`expTs`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Chapter entity) {
        // Bind positions 1 to 9 follow the column order in createQuery; changing one list without
        // the other puts values into the wrong columns.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.mediaId);
        // Nullable strings are bound as SQL NULL because bindString does not accept null; the
        // reader turns NULL back into null.
        if (entity.title == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.title);
        }
        statement.bindLong(4, entity.duration);
        statement.bindLong(5, entity.size);
        // Booleans are stored as 1 or 0 and read back as true for any non-zero value.
        statement.bindLong(6, entity.isDemo ? 1 : 0);
        statement.bindLong(7, entity.isIntro ? 1 : 0);
        if (entity.url == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.url);
        }
        // expTs is a boxed Long, so a missing value stays NULL instead of becoming 0.
        if (entity.expTs == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.expTs);
        }
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final List<? extends Chapter> chapters) {
    this.db.assertNotSuspendingTransaction();
    // If any row throws, setTransactionSuccessful is skipped and endTransaction rolls back the
    // whole list, so no partial batch is left behind.
    this.db.beginTransaction();
    try {
      this.chapterInsertionAdapter.insert(chapters);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public List<Chapter> getByMediaId(final int mediaId) {
    // The query comes from a pool with one argument slot and is handed back in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM chapter WHERE mediaId = ?", 1);
    _statement.bindLong(1, mediaId);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop; a missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfIsDemo = CursorUtil.getColumnIndexOrThrow(_cursor, "isDemo");
      final int _cursorIndexOfIsIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "isIntro");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfExpTs = CursorUtil.getColumnIndexOrThrow(_cursor, "expTs");
      // A mediaId with no rows gives an empty list, never null.
      final List<Chapter> _result = new ArrayList<Chapter>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Chapter _item = new Chapter();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item.title = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _item.size = _cursor.getInt(_cursorIndexOfSize);
        _item.isDemo = _cursor.getInt(_cursorIndexOfIsDemo) != 0;
        _item.isIntro = _cursor.getInt(_cursorIndexOfIsIntro) != 0;
        _item.url = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
        _item.expTs = _cursor.isNull(_cursorIndexOfExpTs) ? null : _cursor.getLong(_cursorIndexOfExpTs);
        _result.add(_item);
      }
      return _result;
    } finally {
      // This runs even when mapping a row throws, so the cursor is closed and the pooled statement
      // is returned.
      _cursor.close();
      _statement.release();
    }
  }
}
