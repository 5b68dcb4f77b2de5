/*
 * Implements BookmarkDao on Room. An insertion adapter writes whole rows with INSERT OR REPLACE, a
 * deletion adapter removes a row by localId, and a shared statement clears the table; each write
 * runs in its own transaction. All reads map the cursor through one query helper that turns the
 * stored JSON back into objects. A bookmark that is written and read again therefore passes
 * through JsonConverter both ways. The sync queries bind 0 and -1 as parameters rather than
 * writing them into the SQL.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.userdata.JsonConverter;

import model.Bookmark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores audio bookmarks in the bookmark table. media and chapter are kept as JSON through
 * infoToJson, and add through timeToJson.
 */
public final class BookmarkDaoImpl implements BookmarkDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<Bookmark> bookmarkInsertionAdapter;

  private final EntityDeletionOrUpdateAdapter<Bookmark> bookmarkDeletionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public BookmarkDaoImpl(final RoomDatabase database) {
    this.db = database;
    this.bookmarkInsertionAdapter = new EntityInsertionAdapter<Bookmark>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets a localId of 0 take the next AUTOINCREMENT value.
        return "INSERT OR REPLACE INTO `bookmark` (`localId`,`id`,`media`,`chapter`,`sec`,`comment`,`add`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Bookmark entity) {
        // A localId of 0 stores a new row, and any stored localId overwrites that row. For
        // example, a new bookmark may get localId 7 with id 0; inserting it again with localId 7
        // and id 42 replaces row 7.
        statement.bindLong(1, entity.localId);
        statement.bindLong(2, entity.id);
        final String mediaJson = JsonConverter.infoToJson(entity.media);
        // A null from infoToJson is stored as SQL NULL, and query passes that null back to
        // jsonToInfo.
        if (mediaJson == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, mediaJson);
        }
        final String chapterJson = JsonConverter.infoToJson(entity.chapter);
        if (chapterJson == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, chapterJson);
        }
        // sec is stored as given, including the -1 that getRemovedBookmarks looks for.
        statement.bindLong(5, entity.sec);
        if (entity.comment == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.comment);
        }
        final String addJson = JsonConverter.timeToJson(entity.add);
        if (addJson == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, addJson);
        }
      }
    };
    this.bookmarkDeletionAdapter = new EntityDeletionOrUpdateAdapter<Bookmark>(database) {
      @Override
      public String createQuery() {
        // Only localId matters for deletion, so the other fields of the passed Bookmark are
        // ignored. A bookmark never stored, still at localId 0, matches no row.
        return "DELETE FROM `bookmark` WHERE `localId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Bookmark entity) {
        statement.bindLong(1, entity.localId);
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM bookmark";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final Bookmark bookmark) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      this.bookmarkInsertionAdapter.insert(bookmark);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void insert(final List<? extends Bookmark> bookmarks) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // The whole list goes in one transaction, so if any row throws, none of the list is kept. An
      // empty list commits nothing.
      this.bookmarkInsertionAdapter.insert(bookmarks);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void delete(final Bookmark bookmark) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      this.bookmarkDeletionAdapter.handle(bookmark);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    this.db.assertNotSuspendingTransaction();
    // The compiled statement is handed back in finally after the transaction ends, so it stays
    // reusable even when the delete throws.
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
  public List<Bookmark> getAll() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM bookmark", 0));
  }

  @Override
  public List<Bookmark> getNewBookmarks() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM bookmark WHERE id = ?", 1);
    // Every row inserted with id 0 matches until it is re-inserted under the same localId with
    // another id.
    _statement.bindLong(1, 0);
    return query(_statement);
  }

  @Override
  public List<Bookmark> getRemovedBookmarks() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM bookmark WHERE sec = ?", 1);
    // The filter is on sec, so a row is listed here whatever its id. A bookmark with id 0 and sec
    // -1 would appear both here and in getNewBookmarks.
    _statement.bindLong(1, -1);
    return query(_statement);
  }

  private List<Bookmark> query(final RoomSQLiteQuery _statement) {
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, and a missing column throws
      // before any row is mapped.
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfSec = CursorUtil.getColumnIndexOrThrow(_cursor, "sec");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "add");
      final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Bookmark _item = new Bookmark();
        _item.localId = _cursor.getInt(_cursorIndexOfLocalId);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // A NULL column is passed to jsonToInfo as null rather than skipped, so the converter
        // decides what a missing media or chapter becomes.
        _item.media = JsonConverter.jsonToInfo(_cursor.isNull(_cursorIndexOfMedia) ? null : _cursor.getString(_cursorIndexOfMedia));
        _item.chapter = JsonConverter.jsonToInfo(_cursor.isNull(_cursorIndexOfChapter) ? null : _cursor.getString(_cursorIndexOfChapter));
        _item.sec = _cursor.getInt(_cursorIndexOfSec);
        _item.comment = _cursor.isNull(_cursorIndexOfComment) ? null : _cursor.getString(_cursorIndexOfComment);
        _item.add = JsonConverter.jsonToTime(_cursor.isNull(_cursorIndexOfAdd) ? null : _cursor.getString(_cursorIndexOfAdd));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the query released on every path, including when a converter
      // throws mid-loop.
      _statement.release();
    }
  }
}
