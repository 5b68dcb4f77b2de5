/*
 * Stores and loads Media rows in the SQLite table `media` through Room. Writes go through an
 * insertion adapter whose bind step puts each Media field into one of 37 numbered parameters. On
 * the way in, nine nested values and the `add` value become JSON strings through JsonConverter,
 * and booleans become 1 or 0. get reverses that mapping by column name for one id. deleteAll and
 * both insert methods each run in their own transaction. The column list in the insert query, the
 * parameter numbers in bind and the column names read in get must stay in step whenever a Media
 * field is added, removed or renamed.
 */
package app.db.dao;

import android.database.Cursor;

import app.userdata.JsonConverter;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.Media;

import java.util.Collections;
import java.util.List;

public final class MediaDaoImpl implements ItemDao2 {
  /**
   * Every query and transaction in this class runs on this database, and the adapter and shared
   * statement below are built from the same instance.
   */
  private final RoomDatabase db;

  /**
   * Room compiles createQuery once for this adapter and calls bind once for every entity it
   * inserts, reusing the compiled statement across items.
   */
  private final EntityInsertionAdapter<Media> mediaInsertionAdapter;

  /**
   * A shared statement must be acquired before use and released afterwards so the compiled DELETE
   * can be reused; deleteAll does both.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  public MediaDaoImpl(final RoomDatabase database) {
    this.db = database;
    this.mediaInsertionAdapter = new EntityInsertionAdapter<Media>(database) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, SQLite deletes any existing row that clashes on the same key and
        // writes the new one. Storing a Media that is already present therefore overwrites every
        // column instead of failing. The order of this column list fixes the parameter numbers in
        // bind: `id` is 1, `type` is 2 and `thumbnailLink` is 37.
        return "INSERT OR REPLACE INTO `media` (`id`,`type`,`category`,`genre`,`language`,`author`,`translator`,`narrator`,`publisherText`,`publisherAudio`,`title`,`englishTitle`,`mediaAbstract`,`duration`,`fakePrice`,`price`,`fakePriceUSD`,`priceUSD`,`isbn`,`add`,`score`,`userRate`,`votes`,`comments`,`chapters`,`isNew`,`isBought`,`isFavorite`,`shareLink`,`hasDemo`,`isSubscription`,`pairId`,`fullMediaId`,`hardCopyLink`,`imgLink`,`toastDiscount`,`thumbnailLink`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Media entity) {
        // The id is bound exactly as given, so a Media whose id is 0 is stored under key 0.
        statement.bindLong(1, entity.id);
        final String typeJson;
        // The converter's result may be null, so a null result goes to bindNull rather than to
        // bindString, which needs a non-null string. Parameters 3 through 10 repeat the same
        // convert-then-check pattern for the other nested values.
        typeJson = JsonConverter.infoToJson(entity.type);
        if (typeJson == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, typeJson);
        }
        final String categoryJson;
        categoryJson = JsonConverter.infoToJson(entity.category);
        if (categoryJson == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, categoryJson);
        }
        final String genreJson;
        genreJson = JsonConverter.infoToJson(entity.genre);
        if (genreJson == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, genreJson);
        }
        final String languageJson;
        languageJson = JsonConverter.infoToJson(entity.language);
        if (languageJson == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, languageJson);
        }
        final String authorJson;
        authorJson = JsonConverter.infoToJson(entity.author);
        if (authorJson == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, authorJson);
        }
        final String translatorJson;
        translatorJson = JsonConverter.infoToJson(entity.translator);
        if (translatorJson == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, translatorJson);
        }
        final String narratorJson;
        narratorJson = JsonConverter.infoToJson(entity.narrator);
        if (narratorJson == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, narratorJson);
        }
        final String publisherTextJson;
        publisherTextJson = JsonConverter.infoToJson(entity.publisherText);
        if (publisherTextJson == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, publisherTextJson);
        }
        final String publisherAudioJson;
        publisherAudioJson = JsonConverter.infoToJson(entity.publisherAudio);
        if (publisherAudioJson == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, publisherAudioJson);
        }
        // Plain String fields skip conversion and need only the null check; a null title is stored
        // as SQL NULL and read back as null by get.
        if (entity.title == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.title);
        }
        if (entity.englishTitle == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.englishTitle);
        }
        if (entity.mediaAbstract == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.mediaAbstract);
        }
        // These int fields are widened to long for binding, so no value is lost; get narrows them
        // back with getInt.
        statement.bindLong(14, entity.duration);
        statement.bindLong(15, entity.fakePrice);
        statement.bindLong(16, entity.price);
        // The two USD prices are bound as doubles, but get reads them back with getFloat, so they
        // return at float precision.
        statement.bindDouble(17, entity.fakePriceUSD);
        statement.bindDouble(18, entity.priceUSD);
        if (entity.isbn == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.isbn);
        }
        final String addJson;
        // The add value uses timeToJson rather than infoToJson, and get must use the matching
        // jsonToTime to read it back.
        addJson = JsonConverter.timeToJson(entity.add);
        if (addJson == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, addJson);
        }
        statement.bindDouble(21, entity.score);
        statement.bindLong(22, entity.userRate);
        statement.bindLong(23, entity.votes);
        statement.bindLong(24, entity.comments);
        statement.bindLong(25, entity.chapters);
        final int isNewValue;
        // Booleans are stored as 1 for true and 0 for false. get treats any nonzero value as true,
        // so the round trip keeps the original value.
        isNewValue = entity.isNew ? 1 : 0;
        statement.bindLong(26, isNewValue);
        final int isBoughtValue;
        isBoughtValue = entity.isBought ? 1 : 0;
        statement.bindLong(27, isBoughtValue);
        final int isFavoriteValue;
        isFavoriteValue = entity.isFavorite ? 1 : 0;
        statement.bindLong(28, isFavoriteValue);
        if (entity.shareLink == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.shareLink);
        }
        final int hasDemoValue;
        hasDemoValue = entity.hasDemo ? 1 : 0;
        statement.bindLong(30, hasDemoValue);
        final int isSubscriptionValue;
        isSubscriptionValue = entity.isSubscription ? 1 : 0;
        statement.bindLong(31, isSubscriptionValue);
        // pairId and fullMediaId are stored as plain integers; nothing here checks that they refer
        // to existing rows.
        statement.bindLong(32, entity.pairId);
        statement.bindLong(33, entity.fullMediaId);
        if (entity.hardCopyLink == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.hardCopyLink);
        }
        if (entity.imgLink == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.imgLink);
        }
        if (entity.toastDiscount == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.toastDiscount);
        }
        if (entity.thumbnailLink == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.thumbnailLink);
        }
      }
    };
    // The DELETE has no WHERE clause, so running it removes every row in `media`.
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM media";
        return _query;
      }
    };
  }

  /**
   * Reports no converter classes to Room, because the JSON conversions in this class are made
   * through direct static calls on JsonConverter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // This is Room's check that the blocking call is not made inside a suspending transaction; it
    // runs before any statement is touched.
    this.db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in the finally block
    // after endTransaction, so it returns to the shared pool even when the delete throws.
    final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // The transaction is marked successful only after the delete returns. If executeUpdateDelete
      // throws, endTransaction rolls back and the table keeps its rows.
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public Media get(final int id) {
    // The id is bound as a parameter rather than concatenated into the SQL, so the query text
    // stays constant for every call.
    final String _sql = "SELECT * FROM media WHERE id = ?";
    // The pooled query object is sized for exactly one argument, which matches the single `?` in
    // the SQL; it is released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read, so the column order
      // produced by SELECT * does not matter. If any named column is missing, the lookup throws
      // even when no row matches the id.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfTranslator = CursorUtil.getColumnIndexOrThrow(_cursor, "translator");
      final int _cursorIndexOfNarrator = CursorUtil.getColumnIndexOrThrow(_cursor, "narrator");
      final int _cursorIndexOfPublisherText = CursorUtil.getColumnIndexOrThrow(_cursor, "publisherText");
      final int _cursorIndexOfPublisherAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "publisherAudio");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfEnglishTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "englishTitle");
      final int _cursorIndexOfMediaAbstract = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaAbstract");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfFakePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "fakePrice");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfFakePriceUSD = CursorUtil.getColumnIndexOrThrow(_cursor, "fakePriceUSD");
      final int _cursorIndexOfPriceUSD = CursorUtil.getColumnIndexOrThrow(_cursor, "priceUSD");
      final int _cursorIndexOfIsbn = CursorUtil.getColumnIndexOrThrow(_cursor, "isbn");
      final int _cursorIndexOfAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "add");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfUserRate = CursorUtil.getColumnIndexOrThrow(_cursor, "userRate");
      final int _cursorIndexOfVotes = CursorUtil.getColumnIndexOrThrow(_cursor, "votes");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfChapters = CursorUtil.getColumnIndexOrThrow(_cursor, "chapters");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
      final int _cursorIndexOfIsBought = CursorUtil.getColumnIndexOrThrow(_cursor, "isBought");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfShareLink = CursorUtil.getColumnIndexOrThrow(_cursor, "shareLink");
      final int _cursorIndexOfHasDemo = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDemo");
      final int _cursorIndexOfIsSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscription");
      final int _cursorIndexOfPairId = CursorUtil.getColumnIndexOrThrow(_cursor, "pairId");
      final int _cursorIndexOfFullMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "fullMediaId");
      final int _cursorIndexOfHardCopyLink = CursorUtil.getColumnIndexOrThrow(_cursor, "hardCopyLink");
      final int _cursorIndexOfImgLink = CursorUtil.getColumnIndexOrThrow(_cursor, "imgLink");
      final int _cursorIndexOfToastDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "toastDiscount");
      final int _cursorIndexOfThumbnailLink = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailLink");
      final Media _result;
      // If no row has this id, moveToFirst returns false and the method returns null. Otherwise
      // only the first row the cursor yields is mapped.
      if (_cursor.moveToFirst()) {
        _result = new Media();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        final String typeJson;
        // A NULL column is passed to jsonToInfo as a null string rather than going through
        // getString. What comes back for null is decided by JsonConverter. The same
        // read-check-convert pattern repeats for the next eight nested values.
        if (_cursor.isNull(_cursorIndexOfType)) {
          typeJson = null;
        } else {
          typeJson = _cursor.getString(_cursorIndexOfType);
        }
        _result.type = JsonConverter.jsonToInfo(typeJson);
        final String categoryJson;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          categoryJson = null;
        } else {
          categoryJson = _cursor.getString(_cursorIndexOfCategory);
        }
        _result.category = JsonConverter.jsonToInfo(categoryJson);
        final String genreJson;
        if (_cursor.isNull(_cursorIndexOfGenre)) {
          genreJson = null;
        } else {
          genreJson = _cursor.getString(_cursorIndexOfGenre);
        }
        _result.genre = JsonConverter.jsonToInfo(genreJson);
        final String languageJson;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          languageJson = null;
        } else {
          languageJson = _cursor.getString(_cursorIndexOfLanguage);
        }
        _result.language = JsonConverter.jsonToInfo(languageJson);
        final String authorJson;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          authorJson = null;
        } else {
          authorJson = _cursor.getString(_cursorIndexOfAuthor);
        }
        _result.author = JsonConverter.jsonToInfo(authorJson);
        final String translatorJson;
        if (_cursor.isNull(_cursorIndexOfTranslator)) {
          translatorJson = null;
        } else {
          translatorJson = _cursor.getString(_cursorIndexOfTranslator);
        }
        _result.translator = JsonConverter.jsonToInfo(translatorJson);
        final String narratorJson;
        if (_cursor.isNull(_cursorIndexOfNarrator)) {
          narratorJson = null;
        } else {
          narratorJson = _cursor.getString(_cursorIndexOfNarrator);
        }
        _result.narrator = JsonConverter.jsonToInfo(narratorJson);
        final String publisherTextJson;
        if (_cursor.isNull(_cursorIndexOfPublisherText)) {
          publisherTextJson = null;
        } else {
          publisherTextJson = _cursor.getString(_cursorIndexOfPublisherText);
        }
        _result.publisherText = JsonConverter.jsonToInfo(publisherTextJson);
        final String publisherAudioJson;
        if (_cursor.isNull(_cursorIndexOfPublisherAudio)) {
          publisherAudioJson = null;
        } else {
          publisherAudioJson = _cursor.getString(_cursorIndexOfPublisherAudio);
        }
        _result.publisherAudio = JsonConverter.jsonToInfo(publisherAudioJson);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfEnglishTitle)) {
          _result.englishTitle = null;
        } else {
          _result.englishTitle = _cursor.getString(_cursorIndexOfEnglishTitle);
        }
        if (_cursor.isNull(_cursorIndexOfMediaAbstract)) {
          _result.mediaAbstract = null;
        } else {
          _result.mediaAbstract = _cursor.getString(_cursorIndexOfMediaAbstract);
        }
        // The numeric columns are read without a null check, because bind always writes a number
        // into them.
        _result.duration = _cursor.getInt(_cursorIndexOfDuration);
        _result.fakePrice = _cursor.getInt(_cursorIndexOfFakePrice);
        _result.price = _cursor.getInt(_cursorIndexOfPrice);
        // The values were bound as doubles but are read here with getFloat; for example, a stored
        // 4.99 comes back as the nearest float to 4.99.
        _result.fakePriceUSD = _cursor.getFloat(_cursorIndexOfFakePriceUSD);
        _result.priceUSD = _cursor.getFloat(_cursorIndexOfPriceUSD);
        if (_cursor.isNull(_cursorIndexOfIsbn)) {
          _result.isbn = null;
        } else {
          _result.isbn = _cursor.getString(_cursorIndexOfIsbn);
        }
        final String addJson;
        if (_cursor.isNull(_cursorIndexOfAdd)) {
          addJson = null;
        } else {
          addJson = _cursor.getString(_cursorIndexOfAdd);
        }
        // The add value is read as text and turned back into its time value with jsonToTime, the
        // reverse of timeToJson in bind.
        _result.add = JsonConverter.jsonToTime(addJson);
        _result.score = _cursor.getDouble(_cursorIndexOfScore);
        _result.userRate = _cursor.getInt(_cursorIndexOfUserRate);
        _result.votes = _cursor.getInt(_cursorIndexOfVotes);
        _result.comments = _cursor.getInt(_cursorIndexOfComments);
        _result.chapters = _cursor.getInt(_cursorIndexOfChapters);
        final int isNewValue;
        isNewValue = _cursor.getInt(_cursorIndexOfIsNew);
        // Any nonzero value reads as true. For example, a stored 1 gives true, a stored 0 gives
        // false and a stored 2 would also give true.
        _result.isNew = isNewValue != 0;
        final int isBoughtValue;
        isBoughtValue = _cursor.getInt(_cursorIndexOfIsBought);
        _result.isBought = isBoughtValue != 0;
        final int isFavoriteValue;
        isFavoriteValue = _cursor.getInt(_cursorIndexOfIsFavorite);
        _result.isFavorite = isFavoriteValue != 0;
        if (_cursor.isNull(_cursorIndexOfShareLink)) {
          _result.shareLink = null;
        } else {
          _result.shareLink = _cursor.getString(_cursorIndexOfShareLink);
        }
        final int hasDemoValue;
        hasDemoValue = _cursor.getInt(_cursorIndexOfHasDemo);
        _result.hasDemo = hasDemoValue != 0;
        final int isSubscriptionValue;
        isSubscriptionValue = _cursor.getInt(_cursorIndexOfIsSubscription);
        _result.isSubscription = isSubscriptionValue != 0;
        _result.pairId = _cursor.getInt(_cursorIndexOfPairId);
        _result.fullMediaId = _cursor.getInt(_cursorIndexOfFullMediaId);
        if (_cursor.isNull(_cursorIndexOfHardCopyLink)) {
          _result.hardCopyLink = null;
        } else {
          _result.hardCopyLink = _cursor.getString(_cursorIndexOfHardCopyLink);
        }
        if (_cursor.isNull(_cursorIndexOfImgLink)) {
          _result.imgLink = null;
        } else {
          _result.imgLink = _cursor.getString(_cursorIndexOfImgLink);
        }
        if (_cursor.isNull(_cursorIndexOfToastDiscount)) {
          _result.toastDiscount = null;
        } else {
          _result.toastDiscount = _cursor.getString(_cursorIndexOfToastDiscount);
        }
        if (_cursor.isNull(_cursorIndexOfThumbnailLink)) {
          _result.thumbnailLink = null;
        } else {
          _result.thumbnailLink = _cursor.getString(_cursorIndexOfThumbnailLink);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed, and the query object is released, on every path, including when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final Media item) {
    // Even a single insert runs inside an explicit transaction, so a failure inside the adapter
    // leaves the table as it was.
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // The adapter runs INSERT OR REPLACE with the values from bind above, so a Media with an id
      // already in the table replaces that row.
      this.mediaInsertionAdapter.insert(item);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void insert(final List<? extends Media> items) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // All items are written inside one transaction, so if any item fails, none of them are
      // committed. Because the adapter uses INSERT OR REPLACE, two items with the same id leave
      // only the later one. An empty list commits no rows.
      this.mediaInsertionAdapter.insert(items);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }
}
