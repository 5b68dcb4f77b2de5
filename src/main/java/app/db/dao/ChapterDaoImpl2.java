/*
 * Writes e-book chapters, modelled as Track objects, to the eChapter table and reads back all
 * chapters of one media. The constructor builds one insertion adapter that binds id, mediaId,
 * title, content and isDemo. insert applies it to a list inside one transaction, and getByMediaId
 * turns each cursor row into a new Track. Both calls share the RoomDatabase and assert first that
 * no suspending transaction is in progress.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Caches e-book chapters (title and text) in the eChapter table, keyed by chapter id.
 */
public final class ChapterDaoImpl2 implements ChapterDao2 {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<Track> trackInsertionAdapter;

  public ChapterDaoImpl2(final RoomDatabase database) {
    this.db = database;
    this.trackInsertionAdapter = new EntityInsertionAdapter<Track>(database) {
      @Override
      public String createQuery() {
        // A row that conflicts on a key, such as the same chapter id, is replaced, so storing a
        // chapter again refreshes its text instead of failing.
        return "INSERT OR REPLACE INTO `eChapter` (`id`,`mediaId`,`title`,`content`,`isDemo`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Track entity) {
        // Positions 1 to 5 must match the column order in createQuery.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.mediaId);
        if (entity.title == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.title);
        }
        // Missing text is stored as NULL, because bindString does not accept null, and it is read
        // back as null.
        if (entity.content == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.content);
        }
        // Stored as 1 or 0; the reader treats any non-zero value as true.
        statement.bindLong(5, entity.isDemo ? 1 : 0);
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final List<? extends Track> chapters) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // The list is written all or nothing: an exception skips setTransactionSuccessful, so
      // endTransaction rolls it back.
      this.trackInsertionAdapter.insert(chapters);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public List<Track> getByMediaId(final int mediaId) {
    // The pooled query has one argument slot and is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM eChapter WHERE mediaId = ?", 1);
    _statement.bindLong(1, mediaId);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfIsDemo = CursorUtil.getColumnIndexOrThrow(_cursor, "isDemo");
      // A media without cached chapters gives an empty list, not null.
      final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Track _item = new Track();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.mediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item.title = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
        _item.content = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
        _item.isDemo = _cursor.getInt(_cursorIndexOfIsDemo) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if a row fails to map, so neither the cursor nor the pooled statement is leaked.
      _cursor.close();
      _statement.release();
    }
  }
}
