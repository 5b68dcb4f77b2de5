/*
 * Implements ItemDao over Room for Highlight rows, in the same shape as the audio bookmark DAO. An
 * insertion adapter writes whole rows with INSERT OR REPLACE, a deletion adapter is keyed on
 * localId, a shared statement clears the table, and one cursor-mapping helper sits behind every
 * read. Each write runs in its own transaction. Highlight adds the start, end, colorNum and type
 * columns, and the removed-entry query filters on start instead of sec.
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

import model.Highlight;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores e-book bookmarks, highlights and notes in the eBookmark table. media and chapter are kept
 * as JSON through infoToJson, and add through timeToJson.
 */
public final class BookmarkDaoImpl2 implements ItemDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<Highlight> highlightInsertionAdapter;

  private final EntityDeletionOrUpdateAdapter<Highlight> highlightDeletionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public BookmarkDaoImpl2(final RoomDatabase database) {
    this.db = database;
    this.highlightInsertionAdapter = new EntityInsertionAdapter<Highlight>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets a localId of 0 take the next AUTOINCREMENT value.
        return "INSERT OR REPLACE INTO `eBookmark` (`localId`,`id`,`media`,`chapter`,`start`,`end`,`colorNum`,`comment`,`add`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Highlight entity) {
        // A localId of 0 makes a new row, and a stored localId replaces that row. For example,
        // re-inserting localId 12 with id 30 after a sync overwrites row 12 instead of adding one.
        statement.bindLong(1, entity.localId);
        statement.bindLong(2, entity.id);
        final String mediaJson = JsonConverter.infoToJson(entity.media);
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
        // start is stored as given, including the -1 that getRemovedBookmarks selects.
        statement.bindLong(5, entity.start);
        statement.bindLong(6, entity.end);
        statement.bindLong(7, entity.colorNum);
        if (entity.comment == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.comment);
        }
        // As with media and chapter, a null from timeToJson becomes SQL NULL and is read back by
        // passing null to jsonToTime.
        final String addJson = JsonConverter.timeToJson(entity.add);
        if (addJson == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, addJson);
        }
        // type is plain text, so a null type is stored as NULL and read back as null with no
        // converter.
        if (entity.type == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.type);
        }
      }
    };
    this.highlightDeletionAdapter = new EntityDeletionOrUpdateAdapter<Highlight>(database) {
      @Override
      public String createQuery() {
        // Deletion uses only localId; start, type and the other fields of the passed Highlight do
        // not affect which row goes.
        return "DELETE FROM `eBookmark` WHERE `localId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Highlight entity) {
        statement.bindLong(1, entity.localId);
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM eBookmark";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final Highlight highlight) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      this.highlightInsertionAdapter.insert(highlight);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void insert(final List<? extends Highlight> highlights) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // The list is inserted in one transaction, so an exception on any element rolls back all of
      // them.
      this.highlightInsertionAdapter.insert(highlights);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void delete(final Highlight highlight) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // A Highlight with localId 0 has no stored row, so this delete changes nothing.
      this.highlightDeletionAdapter.handle(highlight);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    this.db.assertNotSuspendingTransaction();
    // The compiled DELETE is borrowed before the transaction and released in finally after it
    // ends.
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
  public List<Highlight> getAll() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM eBookmark", 0));
  }

  @Override
  public List<Highlight> getNewBookmarks() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM eBookmark WHERE id = ?", 1);
    // Any row still holding id 0 matches, whatever its start value.
    _statement.bindLong(1, 0);
    return query(_statement);
  }

  @Override
  public List<Highlight> getRemovedBookmarks() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM eBookmark WHERE start = ?", 1);
    // The filter is on start, not id, so a row with id 0 and start -1 shows up both in this list
    // and in getNewBookmarks.
    _statement.bindLong(1, -1);
    return query(_statement);
  }

  private List<Highlight> query(final RoomSQLiteQuery _statement) {
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      // Indexes are resolved by name once, and a missing column throws before any row is mapped.
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
      final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
      final int _cursorIndexOfColorNum = CursorUtil.getColumnIndexOrThrow(_cursor, "colorNum");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "add");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // An empty cursor gives an empty list, never null.
      final List<Highlight> _result = new ArrayList<Highlight>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Highlight _item = new Highlight();
        _item.localId = _cursor.getInt(_cursorIndexOfLocalId);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // NULL JSON columns are handed to jsonToInfo as null, which leaves the converter to decide
        // the object for a missing media or chapter.
        _item.media = JsonConverter.jsonToInfo(_cursor.isNull(_cursorIndexOfMedia) ? null : _cursor.getString(_cursorIndexOfMedia));
        _item.chapter = JsonConverter.jsonToInfo(_cursor.isNull(_cursorIndexOfChapter) ? null : _cursor.getString(_cursorIndexOfChapter));
        _item.start = _cursor.getInt(_cursorIndexOfStart);
        _item.end = _cursor.getInt(_cursorIndexOfEnd);
        _item.colorNum = _cursor.getInt(_cursorIndexOfColorNum);
        _item.comment = _cursor.isNull(_cursorIndexOfComment) ? null : _cursor.getString(_cursorIndexOfComment);
        _item.add = JsonConverter.jsonToTime(_cursor.isNull(_cursorIndexOfAdd) ? null : _cursor.getString(_cursorIndexOfAdd));
        // type is read without conversion, and NULL stays null.
        _item.type = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor closes and the query returns to Room's pool on every path, including when a
      // converter throws mid-loop.
      _statement.release();
    }
  }
}
