package app.db.dao;

import android.database.Cursor;

import app.userdata.JsonConverter;

import app.tasks.p_2;
import app.tasks.v_2;
import app.tasks.x_2;
import app.tasks.z_2;

import d1.b_2;
import d1.c_2;
import e1.e_2;

import model.Media;

import java.util.Collections;
import java.util.List;

/**
 * Reads and writes Media rows in the media table. Each write runs inside its own transaction on
 * the shared database object, and each query opens and closes its own cursor.
 */
public final class MediaDaoImpl implements ItemDao2 {
  private final v_2 db;

  private final p_2<Media> mediaInsertionAdapter;

  private final z_2 deleteAllStatement;

  public MediaDaoImpl(final v_2 database) {
    this.db = database;
    // The statement uses INSERT OR REPLACE, so inserting a Media whose id already exists
    // overwrites that whole row instead of failing. Every column is rewritten, including ones the
    // caller left at default values.
    this.mediaInsertionAdapter = new p_2<Media>(database) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind positions used below, from id at 1 to thumbnailLink
        // at 37. For example, title is the 11th column, so it is bound at index 11. A new column
        // needs a name here, one more placeholder and a bind at the matching index. If it goes
        // anywhere but the end, every later index shifts.
        return "INSERT OR REPLACE INTO `media` (`id`,`type`,`category`,`genre`,`language`,`author`,`translator`,`narrator`,`publisherText`,`publisherAudio`,`title`,`englishTitle`,`mediaAbstract`,`duration`,`fakePrice`,`price`,`fakePriceUSD`,`priceUSD`,`isbn`,`add`,`score`,`userRate`,`votes`,`comments`,`chapters`,`isNew`,`isBought`,`isFavorite`,`shareLink`,`hasDemo`,`isSubscription`,`pairId`,`fullMediaId`,`hardCopyLink`,`imgLink`,`toastDiscount`,`thumbnailLink`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final e_2 statement, final Media entity) {
        statement.U(1, entity.id);
        final String typeJson;
        // A null JSON result takes the same branch as a null plain string, so the column's stored
        // value depends only on the converted text.
        typeJson = JsonConverter.infoToJson(entity.type);
        if (typeJson == null) {
          statement.A(2);
        } else {
          statement.s(2, typeJson);
        }
        final String categoryJson;
        categoryJson = JsonConverter.infoToJson(entity.category);
        if (categoryJson == null) {
          statement.A(3);
        } else {
          statement.s(3, categoryJson);
        }
        final String genreJson;
        genreJson = JsonConverter.infoToJson(entity.genre);
        if (genreJson == null) {
          statement.A(4);
        } else {
          statement.s(4, genreJson);
        }
        final String languageJson;
        languageJson = JsonConverter.infoToJson(entity.language);
        if (languageJson == null) {
          statement.A(5);
        } else {
          statement.s(5, languageJson);
        }
        final String authorJson;
        authorJson = JsonConverter.infoToJson(entity.author);
        if (authorJson == null) {
          statement.A(6);
        } else {
          statement.s(6, authorJson);
        }
        final String translatorJson;
        translatorJson = JsonConverter.infoToJson(entity.translator);
        if (translatorJson == null) {
          statement.A(7);
        } else {
          statement.s(7, translatorJson);
        }
        final String narratorJson;
        narratorJson = JsonConverter.infoToJson(entity.narrator);
        if (narratorJson == null) {
          statement.A(8);
        } else {
          statement.s(8, narratorJson);
        }
        final String publisherTextJson;
        publisherTextJson = JsonConverter.infoToJson(entity.publisherText);
        if (publisherTextJson == null) {
          statement.A(9);
        } else {
          statement.s(9, publisherTextJson);
        }
        final String publisherAudioJson;
        publisherAudioJson = JsonConverter.infoToJson(entity.publisherAudio);
        if (publisherAudioJson == null) {
          statement.A(10);
        } else {
          statement.s(10, publisherAudioJson);
        }
        // title, englishTitle and mediaAbstract are stored as-is, with no conversion.
        if (entity.title == null) {
          statement.A(11);
        } else {
          statement.s(11, entity.title);
        }
        if (entity.englishTitle == null) {
          statement.A(12);
        } else {
          statement.s(12, entity.englishTitle);
        }
        if (entity.mediaAbstract == null) {
          statement.A(13);
        } else {
          statement.s(13, entity.mediaAbstract);
        }
        // These int fields have no null case and are always written, so an unset field is stored
        // as 0.
        statement.U(14, entity.duration);
        statement.U(15, entity.fakePrice);
        statement.U(16, entity.price);
        // The USD prices and score go through a different bind call from the int fields. On
        // reading, the prices come back through getFloat and score through getDouble.
        statement.D(17, entity.fakePriceUSD);
        statement.D(18, entity.priceUSD);
        if (entity.isbn == null) {
          statement.A(19);
        } else {
          statement.s(19, entity.isbn);
        }
        final String addJson;
        // add uses timeToJson, not infoToJson, and is read back with jsonToTime. The two formats
        // must stay paired.
        addJson = JsonConverter.timeToJson(entity.add);
        if (addJson == null) {
          statement.A(20);
        } else {
          statement.s(20, addJson);
        }
        statement.D(21, entity.score);
        statement.U(22, entity.userRate);
        statement.U(23, entity.votes);
        statement.U(24, entity.comments);
        statement.U(25, entity.chapters);
        final int isNewValue;
        // Booleans are stored as 1 or 0. get turns any nonzero value back into true.
        isNewValue = entity.isNew ? 1 : 0;
        statement.U(26, isNewValue);
        final int isBoughtValue;
        isBoughtValue = entity.isBought ? 1 : 0;
        statement.U(27, isBoughtValue);
        final int isFavoriteValue;
        isFavoriteValue = entity.isFavorite ? 1 : 0;
        statement.U(28, isFavoriteValue);
        if (entity.shareLink == null) {
          statement.A(29);
        } else {
          statement.s(29, entity.shareLink);
        }
        final int hasDemoValue;
        hasDemoValue = entity.hasDemo ? 1 : 0;
        statement.U(30, hasDemoValue);
        final int isSubscriptionValue;
        isSubscriptionValue = entity.isSubscription ? 1 : 0;
        statement.U(31, isSubscriptionValue);
        statement.U(32, entity.pairId);
        statement.U(33, entity.fullMediaId);
        if (entity.hardCopyLink == null) {
          statement.A(34);
        } else {
          statement.s(34, entity.hardCopyLink);
        }
        if (entity.imgLink == null) {
          statement.A(35);
        } else {
          statement.s(35, entity.imgLink);
        }
        if (entity.toastDiscount == null) {
          statement.A(36);
        } else {
          statement.s(36, entity.toastDiscount);
        }
        if (entity.thumbnailLink == null) {
          statement.A(37);
        } else {
          statement.s(37, entity.thumbnailLink);
        }
      }
    };
    // Deletes every row in the table at once. There is no per-id delete.
    this.deleteAllStatement = new z_2(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM media";
        return _query;
      }
    };
  }

  /**
   * No type converters are listed. The JSON conversion happens through direct JsonConverter calls
   * in bind and get.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    this.db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and handed back only after it ends,
    // so it is released even if the delete throws.
    final e_2 _stmt = this.deleteAllStatement.acquire();
    this.db.beginTransaction();
    try {
      _stmt.x();
      // This is reached only when the delete did not throw. Otherwise endTransaction runs without
      // the success mark and the deletion is not kept.
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public Media get(final int id) {
    final String _sql = "SELECT * FROM media WHERE id = ?";
    final x_2 _statement = x_2.w(_sql, 1);
    int _argIndex = 1;
    _statement.U(_argIndex, id);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = c_2.a(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.a(_cursor, "id");
      final int _cursorIndexOfType = b_2.a(_cursor, "type");
      final int _cursorIndexOfCategory = b_2.a(_cursor, "category");
      final int _cursorIndexOfGenre = b_2.a(_cursor, "genre");
      final int _cursorIndexOfLanguage = b_2.a(_cursor, "language");
      final int _cursorIndexOfAuthor = b_2.a(_cursor, "author");
      final int _cursorIndexOfTranslator = b_2.a(_cursor, "translator");
      final int _cursorIndexOfNarrator = b_2.a(_cursor, "narrator");
      final int _cursorIndexOfPublisherText = b_2.a(_cursor, "publisherText");
      final int _cursorIndexOfPublisherAudio = b_2.a(_cursor, "publisherAudio");
      final int _cursorIndexOfTitle = b_2.a(_cursor, "title");
      final int _cursorIndexOfEnglishTitle = b_2.a(_cursor, "englishTitle");
      final int _cursorIndexOfMediaAbstract = b_2.a(_cursor, "mediaAbstract");
      final int _cursorIndexOfDuration = b_2.a(_cursor, "duration");
      final int _cursorIndexOfFakePrice = b_2.a(_cursor, "fakePrice");
      final int _cursorIndexOfPrice = b_2.a(_cursor, "price");
      final int _cursorIndexOfFakePriceUSD = b_2.a(_cursor, "fakePriceUSD");
      final int _cursorIndexOfPriceUSD = b_2.a(_cursor, "priceUSD");
      final int _cursorIndexOfIsbn = b_2.a(_cursor, "isbn");
      final int _cursorIndexOfAdd = b_2.a(_cursor, "add");
      final int _cursorIndexOfScore = b_2.a(_cursor, "score");
      final int _cursorIndexOfUserRate = b_2.a(_cursor, "userRate");
      final int _cursorIndexOfVotes = b_2.a(_cursor, "votes");
      final int _cursorIndexOfComments = b_2.a(_cursor, "comments");
      final int _cursorIndexOfChapters = b_2.a(_cursor, "chapters");
      final int _cursorIndexOfIsNew = b_2.a(_cursor, "isNew");
      final int _cursorIndexOfIsBought = b_2.a(_cursor, "isBought");
      final int _cursorIndexOfIsFavorite = b_2.a(_cursor, "isFavorite");
      final int _cursorIndexOfShareLink = b_2.a(_cursor, "shareLink");
      final int _cursorIndexOfHasDemo = b_2.a(_cursor, "hasDemo");
      final int _cursorIndexOfIsSubscription = b_2.a(_cursor, "isSubscription");
      final int _cursorIndexOfPairId = b_2.a(_cursor, "pairId");
      final int _cursorIndexOfFullMediaId = b_2.a(_cursor, "fullMediaId");
      final int _cursorIndexOfHardCopyLink = b_2.a(_cursor, "hardCopyLink");
      final int _cursorIndexOfImgLink = b_2.a(_cursor, "imgLink");
      final int _cursorIndexOfToastDiscount = b_2.a(_cursor, "toastDiscount");
      final int _cursorIndexOfThumbnailLink = b_2.a(_cursor, "thumbnailLink");
      final Media _result;
      // Only the first row the query returns is mapped. Any further rows are ignored.
      if (_cursor.moveToFirst()) {
        _result = new Media();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        final String typeJson;
        // A NULL column is passed on as a null string, and jsonToInfo decides what the field
        // becomes.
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
        _result.duration = _cursor.getInt(_cursorIndexOfDuration);
        _result.fakePrice = _cursor.getInt(_cursorIndexOfFakePrice);
        _result.price = _cursor.getInt(_cursorIndexOfPrice);
        // The USD prices are read as float, so they come back at float precision whatever was
        // stored.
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
        _result.add = JsonConverter.jsonToTime(addJson);
        // score is read as double, unlike the USD prices.
        _result.score = _cursor.getDouble(_cursorIndexOfScore);
        _result.userRate = _cursor.getInt(_cursorIndexOfUserRate);
        _result.votes = _cursor.getInt(_cursorIndexOfVotes);
        _result.comments = _cursor.getInt(_cursorIndexOfComments);
        _result.chapters = _cursor.getInt(_cursorIndexOfChapters);
        final int isNewValue;
        isNewValue = _cursor.getInt(_cursorIndexOfIsNew);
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
        // No matching row gives null rather than an empty Media, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed, and the query object is passed to C, on every path, including when
      // mapping throws.
      _cursor.close();
      _statement.C();
    }
  }

  @Override
  public void insert(final Media item) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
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
      this.mediaInsertionAdapter.insert(items);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }
}
