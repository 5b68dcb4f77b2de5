/*
 * Room database implementation for eight tables: lastInfo, bookmark, chapter, eChapter, media,
 * eBookmark, appTime and playTime. createOpenHelper wraps a RoomOpenHelper delegate that creates,
 * drops, opens and validates those tables, and hands it to the configured SupportSQLiteOpenHelper
 * factory. onOpen stores the opened database in the inherited mDatabase field and hands it to the
 * invalidation tracker, which createInvalidationTracker builds over the same eight table names.
 * Each DAO accessor lazily builds one DAO per database instance, using double-checked locking on
 * this and passing the database itself to the DAO. clearAllTables empties every table in one
 * transaction and then compacts the file.
 */
package ir.selsavio.app.tools.commonData;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.dao.AppTimeDao;
import app.db.dao.AppTimeDaoImpl;
import app.db.dao.BookmarkDao;
import app.db.dao.BookmarkDaoImpl;
import app.db.dao.BookmarkDaoImpl2;
import app.db.dao.ChapterDao;
import app.db.dao.ChapterDaoImpl;
import app.db.dao.ChapterDao2;
import app.db.dao.ChapterDaoImpl2;
import app.db.dao.ItemDao;
import app.db.dao.ItemDao2;
import app.db.dao.LastInfoDao;
import app.db.dao.LastInfoDaoImpl;
import app.db.dao.MediaDaoImpl;
import app.db.dao.PlayTimeDao;
import app.db.dao.PlayTimeDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The DAO fields below start null and are filled on first use by their accessors; mDatabase and
 * mCallbacks, read and written by the delegate, belong to the base class.
 */
public final class AppDatabase_Impl
extends AppDatabase {
    /**
     * Volatile so that the unlocked null check in each accessor sees a fully built DAO published
     * by another thread; each field is only ever written inside synchronized(this) after a second
     * null check, so it is assigned at most once.
     */
    private volatile AppTimeDao _appTimeDao;
    private volatile BookmarkDao _bookmarkDao;
    private volatile ChapterDao _chapterDao;
    /**
     * Declared as ItemDao but filled by eBookmarkDao with a BookmarkDaoImpl2 instance.
     */
    private volatile ItemDao _eBookmarkDao;
    private volatile ChapterDao2 _eChapterDao;
    private volatile LastInfoDao _lastInfoDao;
    /**
     * Declared as ItemDao2 but filled by mediaDao with a MediaDaoImpl instance.
     */
    private volatile ItemDao2 _mediaDao;
    private volatile PlayTimeDao _playTimeDao;

    /**
     * Builds the helper in three steps: a RoomOpenHelper carrying the schema callbacks, a check
     * that the configuration has a context, then a call to the configuration's factory with a
     * SupportSQLiteOpenHelper.Configuration that names the database. The delegate methods run
     * later, when the returned helper actually opens the database.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The delegate is given schema version 35. Of the two hash strings after the delegate, the
        // first equals the value createAllTables writes to room_master_table, and RoomOpenHelper
        // compares the stored value with these strings on open to decide whether the schema
        // matches.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(35){

            // Runs before migrations and removes each trigger whose name starts with
            // room_fts_content_sync_, leaving other triggers alone. The names are copied into a
            // list first and the cursor is closed in finally, so no DROP runs while the
            // sqlite_master query is still open and the cursor is released even if reading throws.
            // With no matching triggers nothing is dropped.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                ArrayList<String> stringList = new ArrayList<String>();
                Cursor cursor = supportSQLiteDatabase.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (cursor.moveToNext()) {
                        stringList.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
                for (String string : stringList) {
                    // startsWith is case-sensitive, so only names with this exact lowercase prefix
                    // are dropped.
                    if (!string.startsWith("room_fts_content_sync_")) continue;
                    supportSQLiteDatabase.execSQL("DROP TRIGGER IF EXISTS " + string);
                }
            }

            // Every CREATE uses IF NOT EXISTS, so a table that already exists is kept as it is
            // even if its columns differ; onValidateSchema is what detects such a mismatch.
            // bookmark, eBookmark, appTime and playTime get AUTOINCREMENT keys assigned by SQLite,
            // while lastInfo, chapter, eChapter and media take integer keys supplied with each
            // row.
            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `lastInfo` (`mediaId` INTEGER NOT NULL, `chapterNum` INTEGER NOT NULL, `sec` INTEGER NOT NULL, PRIMARY KEY(`mediaId`))");
                // localId is the key SQLite assigns; id is a separate required column with no
                // unique constraint, so two bookmark rows may share the same id.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `bookmark` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `media` TEXT, `chapter` TEXT, `sec` INTEGER NOT NULL, `comment` TEXT, `add` TEXT)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `chapter` (`id` INTEGER NOT NULL, `mediaId` INTEGER NOT NULL, `title` TEXT, `duration` INTEGER NOT NULL, `size` INTEGER NOT NULL, `isDemo` INTEGER NOT NULL, `isIntro` INTEGER NOT NULL, `url` TEXT, `expTs` INTEGER, PRIMARY KEY(`id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `eChapter` (`id` INTEGER NOT NULL, `mediaId` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `isDemo` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `media` (`id` INTEGER NOT NULL, `type` TEXT, `category` TEXT, `genre` TEXT, `language` TEXT, `author` TEXT, `translator` TEXT, `narrator` TEXT, `publisherText` TEXT, `publisherAudio` TEXT, `title` TEXT, `englishTitle` TEXT, `mediaAbstract` TEXT, `duration` INTEGER NOT NULL, `fakePrice` INTEGER NOT NULL, `price` INTEGER NOT NULL, `fakePriceUSD` REAL NOT NULL, `priceUSD` REAL NOT NULL, `isbn` TEXT, `add` TEXT, `score` REAL NOT NULL, `userRate` INTEGER NOT NULL, `votes` INTEGER NOT NULL, `comments` INTEGER NOT NULL, `chapters` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, `isBought` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `shareLink` TEXT, `hasDemo` INTEGER NOT NULL, `isSubscription` INTEGER NOT NULL, `pairId` INTEGER NOT NULL, `fullMediaId` INTEGER NOT NULL, `hardCopyLink` TEXT, `imgLink` TEXT, `toastDiscount` TEXT, `thumbnailLink` TEXT, PRIMARY KEY(`id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `eBookmark` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `media` TEXT, `chapter` TEXT, `start` INTEGER NOT NULL, `end` INTEGER NOT NULL, `colorNum` INTEGER NOT NULL, `comment` TEXT, `add` TEXT, `type` TEXT)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `appTime` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startTS` INTEGER NOT NULL, `stopTS` INTEGER NOT NULL, `sec` INTEGER NOT NULL, `ts` INTEGER NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `playTime` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chapterId` INTEGER NOT NULL, `startTS` INTEGER NOT NULL, `stopTS` INTEGER NOT NULL, `sec` INTEGER NOT NULL)");
                // room_master_table keeps a single row under the fixed key 42; INSERT OR REPLACE
                // overwrites any earlier hash instead of failing on the duplicate key.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This string must stay equal to the identity hash passed to RoomOpenHelper above,
                // since the stored value is compared with it when the database is opened.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8441fd8f267f2841cb6bb1649742759f')");
            }

            // Drops the same eight tables, each with IF EXISTS so a missing table is not an error;
            // room_master_table is not dropped here. Afterwards it walks mCallbacks, only
            // requiring each entry to be non-null, so a null entry throws NullPointerException
            // after the tables are already gone. A null list is skipped.
            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `lastInfo`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `bookmark`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `chapter`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `eChapter`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `media`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `eBookmark`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `appTime`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `playTime`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int n = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < n; ++i) {
                        RoomDatabase.Callback callback = (RoomDatabase.Callback)AppDatabase_Impl.this.mCallbacks.get(i);
                        Objects.requireNonNull(callback);
                    }
                }
            }

            // Called on a newly created database; it only walks mCallbacks and throws
            // NullPointerException on a null entry, skipping the loop when the list itself is
            // null.
            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int n = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < n; ++i) {
                        RoomDatabase.Callback callback = (RoomDatabase.Callback)AppDatabase_Impl.this.mCallbacks.get(i);
                        Objects.requireNonNull(callback);
                    }
                }
            }

            // Stores the database in the shared mDatabase field and hands it to the invalidation
            // tracker before walking the callbacks. Because of that order, both steps are done
            // even if a null callback entry throws afterwards.
            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                AppDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                AppDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int n = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < n; ++i) {
                        RoomDatabase.Callback callback = (RoomDatabase.Callback)AppDatabase_Impl.this.mCallbacks.get(i);
                        Objects.requireNonNull(callback);
                    }
                }
            }

            // Nothing runs after migrations; the trigger clean-up happens only in onPreMigrate.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            // Checks the tables one at a time in a fixed order. For each, it builds the expected
            // TableInfo (columns, no foreign keys, no indices) and compares it with TableInfo.read
            // on the live database. The first mismatch returns a failed result whose message names
            // the table and its model class and prints both descriptions, and later tables are not
            // checked. A successful result with a null message is returned only when all eight
            // match.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap<String, TableInfo.Column> hashMap = new HashMap<String, TableInfo.Column>(3);
                // Column arguments are the name, declared type, not-null flag, primary-key
                // position (1 for the key column, 0 otherwise), default value, and a trailing
                // source value that is 1 throughout; mediaId is the only key column, and none of
                // the three columns may be null.
                hashMap.put("mediaId", new TableInfo.Column("mediaId", "INTEGER", true, 1, null, 1));
                hashMap.put("chapterNum", new TableInfo.Column("chapterNum", "INTEGER", true, 0, null, 1));
                hashMap.put("sec", new TableInfo.Column("sec", "INTEGER", true, 0, null, 1));
                // The expected lastInfo table lists no foreign keys and no indices.
                HashSet<TableInfo.ForeignKey> hashSet = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> set = new HashSet<TableInfo.Index>(0);
                TableInfo tableInfo = new TableInfo("lastInfo", hashMap, hashSet, set);
                TableInfo tableInfo2 = TableInfo.read(supportSQLiteDatabase, "lastInfo");
                // For example, if the stored lastInfo lacked the sec column, the read TableInfo
                // would have two columns against the expected three, equals would be false, and
                // validation would stop here reporting lastInfo.
                if (!tableInfo.equals(tableInfo2)) {
                    return new RoomOpenHelper.ValidationResult(false, "lastInfo(ir.selsavio.app.models.LastInfo).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfo2);
                }
                // bookmark's localId has key position 1 and id is a plain required column, as in
                // the CREATE statement; the TEXT columns are nullable and so carry false.
                HashMap<String, TableInfo.Column> hashMap2 = new HashMap<String, TableInfo.Column>(7);
                hashMap2.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1, null, 1));
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
                hashMap2.put("media", new TableInfo.Column("media", "TEXT", false, 0, null, 1));
                hashMap2.put("chapter", new TableInfo.Column("chapter", "TEXT", false, 0, null, 1));
                hashMap2.put("sec", new TableInfo.Column("sec", "INTEGER", true, 0, null, 1));
                hashMap2.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, 1));
                hashMap2.put("add", new TableInfo.Column("add", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet2 = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> set2 = new HashSet<TableInfo.Index>(0);
                TableInfo tableInfo3 = new TableInfo("bookmark", hashMap2, hashSet2, set2);
                TableInfo tableInfo4 = TableInfo.read(supportSQLiteDatabase, "bookmark");
                if (!tableInfo3.equals(tableInfo4)) {
                    return new RoomOpenHelper.ValidationResult(false, "bookmark(ir.selsavio.app.models.Bookmark).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfo4);
                }
                // The map capacity matches the nine chapter columns; id is the key and url and
                // expTs are the nullable ones.
                HashMap<String, TableInfo.Column> hashMap3 = new HashMap<String, TableInfo.Column>(9);
                hashMap3.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap3.put("mediaId", new TableInfo.Column("mediaId", "INTEGER", true, 0, null, 1));
                hashMap3.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                hashMap3.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                hashMap3.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
                hashMap3.put("isDemo", new TableInfo.Column("isDemo", "INTEGER", true, 0, null, 1));
                hashMap3.put("isIntro", new TableInfo.Column("isIntro", "INTEGER", true, 0, null, 1));
                hashMap3.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                // expTs is the only nullable INTEGER in chapter, matching its CREATE statement
                // without NOT NULL; a stored expTs declared NOT NULL would fail this check.
                hashMap3.put("expTs", new TableInfo.Column("expTs", "INTEGER", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet3 = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> set3 = new HashSet<TableInfo.Index>(0);
                TableInfo tableInfo5 = new TableInfo("chapter", hashMap3, hashSet3, set3);
                TableInfo tableInfo6 = TableInfo.read(supportSQLiteDatabase, "chapter");
                if (!tableInfo5.equals(tableInfo6)) {
                    return new RoomOpenHelper.ValidationResult(false, "chapter(ir.selsavio.app.models.Chapter).\n Expected:\n" + tableInfo5 + "\n Found:\n" + tableInfo6);
                }
                // eChapter has five columns; only title and content may be null.
                HashMap<String, TableInfo.Column> hashMap4 = new HashMap<String, TableInfo.Column>(5);
                hashMap4.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap4.put("mediaId", new TableInfo.Column("mediaId", "INTEGER", true, 0, null, 1));
                hashMap4.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                hashMap4.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                hashMap4.put("isDemo", new TableInfo.Column("isDemo", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet4 = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> set4 = new HashSet<TableInfo.Index>(0);
                TableInfo tableInfo7 = new TableInfo("eChapter", hashMap4, hashSet4, set4);
                TableInfo tableInfo8 = TableInfo.read(supportSQLiteDatabase, "eChapter");
                if (!tableInfo7.equals(tableInfo8)) {
                    return new RoomOpenHelper.ValidationResult(false, "eChapter(ir.selsavio.app.models.EChapter).\n Expected:\n" + tableInfo7 + "\n Found:\n" + tableInfo8);
                }
                // media has 37 columns, the capacity given to this map. Each name and type must
                // match the CREATE statement exactly, including REAL for fakePriceUSD, priceUSD
                // and score.
                HashMap<String, TableInfo.Column> hashMap5 = new HashMap<String, TableInfo.Column>(37);
                hashMap5.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap5.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                hashMap5.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
                hashMap5.put("genre", new TableInfo.Column("genre", "TEXT", false, 0, null, 1));
                hashMap5.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
                hashMap5.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
                hashMap5.put("translator", new TableInfo.Column("translator", "TEXT", false, 0, null, 1));
                hashMap5.put("narrator", new TableInfo.Column("narrator", "TEXT", false, 0, null, 1));
                hashMap5.put("publisherText", new TableInfo.Column("publisherText", "TEXT", false, 0, null, 1));
                hashMap5.put("publisherAudio", new TableInfo.Column("publisherAudio", "TEXT", false, 0, null, 1));
                hashMap5.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                hashMap5.put("englishTitle", new TableInfo.Column("englishTitle", "TEXT", false, 0, null, 1));
                hashMap5.put("mediaAbstract", new TableInfo.Column("mediaAbstract", "TEXT", false, 0, null, 1));
                hashMap5.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                hashMap5.put("fakePrice", new TableInfo.Column("fakePrice", "INTEGER", true, 0, null, 1));
                hashMap5.put("price", new TableInfo.Column("price", "INTEGER", true, 0, null, 1));
                hashMap5.put("fakePriceUSD", new TableInfo.Column("fakePriceUSD", "REAL", true, 0, null, 1));
                hashMap5.put("priceUSD", new TableInfo.Column("priceUSD", "REAL", true, 0, null, 1));
                hashMap5.put("isbn", new TableInfo.Column("isbn", "TEXT", false, 0, null, 1));
                hashMap5.put("add", new TableInfo.Column("add", "TEXT", false, 0, null, 1));
                hashMap5.put("score", new TableInfo.Column("score", "REAL", true, 0, null, 1));
                hashMap5.put("userRate", new TableInfo.Column("userRate", "INTEGER", true, 0, null, 1));
                hashMap5.put("votes", new TableInfo.Column("votes", "INTEGER", true, 0, null, 1));
                hashMap5.put("comments", new TableInfo.Column("comments", "INTEGER", true, 0, null, 1));
                hashMap5.put("chapters", new TableInfo.Column("chapters", "INTEGER", true, 0, null, 1));
                hashMap5.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, 1));
                hashMap5.put("isBought", new TableInfo.Column("isBought", "INTEGER", true, 0, null, 1));
                hashMap5.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1));
                hashMap5.put("shareLink", new TableInfo.Column("shareLink", "TEXT", false, 0, null, 1));
                hashMap5.put("hasDemo", new TableInfo.Column("hasDemo", "INTEGER", true, 0, null, 1));
                hashMap5.put("isSubscription", new TableInfo.Column("isSubscription", "INTEGER", true, 0, null, 1));
                hashMap5.put("pairId", new TableInfo.Column("pairId", "INTEGER", true, 0, null, 1));
                hashMap5.put("fullMediaId", new TableInfo.Column("fullMediaId", "INTEGER", true, 0, null, 1));
                hashMap5.put("hardCopyLink", new TableInfo.Column("hardCopyLink", "TEXT", false, 0, null, 1));
                hashMap5.put("imgLink", new TableInfo.Column("imgLink", "TEXT", false, 0, null, 1));
                hashMap5.put("toastDiscount", new TableInfo.Column("toastDiscount", "TEXT", false, 0, null, 1));
                hashMap5.put("thumbnailLink", new TableInfo.Column("thumbnailLink", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet5 = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> set5 = new HashSet<TableInfo.Index>(0);
                TableInfo tableInfo9 = new TableInfo("media", hashMap5, hashSet5, set5);
                TableInfo tableInfo10 = TableInfo.read(supportSQLiteDatabase, "media");
                if (!tableInfo9.equals(tableInfo10)) {
                    return new RoomOpenHelper.ValidationResult(false, "media(ir.selsavio.app.models.Media).\n Expected:\n" + tableInfo9 + "\n Found:\n" + tableInfo10);
                }
                // Same layout as bookmark, with start, end and colorNum in place of sec and an
                // extra nullable type column; localId is again the key.
                HashMap<String, TableInfo.Column> hashMap6 = new HashMap<String, TableInfo.Column>(10);
                hashMap6.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1, null, 1));
                hashMap6.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
                hashMap6.put("media", new TableInfo.Column("media", "TEXT", false, 0, null, 1));
                hashMap6.put("chapter", new TableInfo.Column("chapter", "TEXT", false, 0, null, 1));
                hashMap6.put("start", new TableInfo.Column("start", "INTEGER", true, 0, null, 1));
                hashMap6.put("end", new TableInfo.Column("end", "INTEGER", true, 0, null, 1));
                hashMap6.put("colorNum", new TableInfo.Column("colorNum", "INTEGER", true, 0, null, 1));
                hashMap6.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, 1));
                hashMap6.put("add", new TableInfo.Column("add", "TEXT", false, 0, null, 1));
                hashMap6.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet6 = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> set6 = new HashSet<TableInfo.Index>(0);
                TableInfo tableInfo11 = new TableInfo("eBookmark", hashMap6, hashSet6, set6);
                TableInfo tableInfo12 = TableInfo.read(supportSQLiteDatabase, "eBookmark");
                if (!tableInfo11.equals(tableInfo12)) {
                    return new RoomOpenHelper.ValidationResult(false, "eBookmark(ir.selsavio.app.models.EBookmark).\n Expected:\n" + tableInfo11 + "\n Found:\n" + tableInfo12);
                }
                // appTime's key is the AUTOINCREMENT id; the four time columns are all required
                // integers.
                HashMap<String, TableInfo.Column> hashMap7 = new HashMap<String, TableInfo.Column>(5);
                hashMap7.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap7.put("startTS", new TableInfo.Column("startTS", "INTEGER", true, 0, null, 1));
                hashMap7.put("stopTS", new TableInfo.Column("stopTS", "INTEGER", true, 0, null, 1));
                hashMap7.put("sec", new TableInfo.Column("sec", "INTEGER", true, 0, null, 1));
                hashMap7.put("ts", new TableInfo.Column("ts", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet7 = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> set7 = new HashSet<TableInfo.Index>(0);
                TableInfo tableInfo13 = new TableInfo("appTime", hashMap7, hashSet7, set7);
                TableInfo tableInfo14 = TableInfo.read(supportSQLiteDatabase, "appTime");
                if (!tableInfo13.equals(tableInfo14)) {
                    return new RoomOpenHelper.ValidationResult(false, "appTime(ir.selsavio.app.models.AppTime).\n Expected:\n" + tableInfo13 + "\n Found:\n" + tableInfo14);
                }
                // playTime has the same shape as appTime, with chapterId in place of ts.
                HashMap<String, TableInfo.Column> hashMap8 = new HashMap<String, TableInfo.Column>(5);
                hashMap8.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap8.put("chapterId", new TableInfo.Column("chapterId", "INTEGER", true, 0, null, 1));
                hashMap8.put("startTS", new TableInfo.Column("startTS", "INTEGER", true, 0, null, 1));
                hashMap8.put("stopTS", new TableInfo.Column("stopTS", "INTEGER", true, 0, null, 1));
                hashMap8.put("sec", new TableInfo.Column("sec", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet8 = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> set8 = new HashSet<TableInfo.Index>(0);
                TableInfo tableInfo15 = new TableInfo("playTime", hashMap8, hashSet8, set8);
                TableInfo tableInfo16 = TableInfo.read(supportSQLiteDatabase, "playTime");
                if (!tableInfo15.equals(tableInfo16)) {
                    return new RoomOpenHelper.ValidationResult(false, "playTime(ir.selsavio.app.models.PlayTime).\n Expected:\n" + tableInfo15 + "\n Found:\n" + tableInfo16);
                }
                // Reached only when all eight tables matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "8441fd8f267f2841cb6bb1649742759f", "0047b72ea187ff0167966d8e407d6b00");
        // The context check runs after the delegate is built but before any database work, and a
        // missing context fails here with IllegalArgumentException. The name is passed on as
        // given.
        Context context = databaseConfiguration.context;
        String string = databaseConfiguration.name;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The configuration's factory decides which SupportSQLiteOpenHelper implementation is
        // returned; roomOpenHelper is installed as its callback so that create, upgrade and open
        // events reach the delegate above.
        Object sqliteOpenHelperFactory = databaseConfiguration.sqliteOpenHelperFactory;
        SupportSQLiteOpenHelper.Factory openHelperFactory = (SupportSQLiteOpenHelper.Factory)sqliteOpenHelperFactory;
        return openHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(string).callback(roomOpenHelper).build());
    }

    /**
     * Double-checked lazy creation. The unlocked read returns an existing DAO without locking, and
     * the second check under synchronized(this) stops two threads that both saw null from each
     * building a DAO. Every accessor locks the same database object, so first-time creation of
     * different DAOs is serialized.
     */
    @Override
    public AppTimeDao appTimeDao() {
        if (this._appTimeDao != null) {
            return this._appTimeDao;
        }
        synchronized (this) {
            if (this._appTimeDao == null) {
                this._appTimeDao = new AppTimeDaoImpl(this);
            }
            return this._appTimeDao;
        }
    }

    /**
     * Same lazy pattern as appTimeDao, building a BookmarkDaoImpl bound to this database.
     */
    @Override
    public BookmarkDao bookmarkDao() {
        if (this._bookmarkDao != null) {
            return this._bookmarkDao;
        }
        synchronized (this) {
            if (this._bookmarkDao == null) {
                this._bookmarkDao = new BookmarkDaoImpl(this);
            }
            return this._bookmarkDao;
        }
    }

    /**
     * Same lazy pattern, building a ChapterDaoImpl.
     */
    @Override
    public ChapterDao chapterDao() {
        if (this._chapterDao != null) {
            return this._chapterDao;
        }
        synchronized (this) {
            if (this._chapterDao == null) {
                this._chapterDao = new ChapterDaoImpl(this);
            }
            return this._chapterDao;
        }
    }

    /**
     * Must not be called on the main thread. All eight DELETEs run in one transaction, so either
     * every table is emptied or, if one fails, endTransaction rolls them all back. DELETE does not
     * reset AUTOINCREMENT counters, so new rows in bookmark, eBookmark, appTime and playTime keep
     * numbering past the old maximum.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase supportSQLiteDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            supportSQLiteDatabase.execSQL("DELETE FROM `lastInfo`");
            supportSQLiteDatabase.execSQL("DELETE FROM `bookmark`");
            supportSQLiteDatabase.execSQL("DELETE FROM `chapter`");
            supportSQLiteDatabase.execSQL("DELETE FROM `eChapter`");
            supportSQLiteDatabase.execSQL("DELETE FROM `media`");
            supportSQLiteDatabase.execSQL("DELETE FROM `eBookmark`");
            supportSQLiteDatabase.execSQL("DELETE FROM `appTime`");
            supportSQLiteDatabase.execSQL("DELETE FROM `playTime`");
            super.setTransactionSuccessful();
        } finally {
            // The finally block runs whether or not the DELETEs succeeded: it ends the transaction
            // first, then checkpoints and compacts.
            super.endTransaction();
            supportSQLiteDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot run VACUUM inside a transaction, so it is skipped when an outer
            // transaction opened by the caller is still active after endTransaction.
            if (!supportSQLiteDatabase.inTransaction()) {
                supportSQLiteDatabase.execSQL("VACUUM");
            }
        }
    }

    /**
     * Both maps are empty: there are no shadow tables and no views. The tracker observes exactly
     * the eight table names listed, the same set createAllTables creates.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> hashMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "lastInfo", "bookmark", "chapter", "eChapter", "media", "eBookmark", "appTime", "playTime");
    }

    /**
     * Same lazy pattern; the ItemDao-typed field is filled with a BookmarkDaoImpl2.
     */
    @Override
    public ItemDao eBookmarkDao() {
        if (this._eBookmarkDao != null) {
            return this._eBookmarkDao;
        }
        synchronized (this) {
            if (this._eBookmarkDao == null) {
                this._eBookmarkDao = new BookmarkDaoImpl2(this);
            }
            return this._eBookmarkDao;
        }
    }

    /**
     * Same lazy pattern, building a ChapterDaoImpl2.
     */
    @Override
    public ChapterDao2 eChapterDao() {
        if (this._eChapterDao != null) {
            return this._eChapterDao;
        }
        synchronized (this) {
            if (this._eChapterDao == null) {
                this._eChapterDao = new ChapterDaoImpl2(this);
            }
            return this._eChapterDao;
        }
    }

    /**
     * Maps each DAO interface to the converter classes its implementation reports. ItemDao2 is
     * paired with MediaDaoImpl and ItemDao with BookmarkDaoImpl2, the same classes that mediaDao
     * and eBookmarkDao build. A new map is built on every call.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> hashMap = new HashMap<>();
        hashMap.put(BookmarkDao.class, BookmarkDaoImpl.getRequiredConverters());
        hashMap.put(LastInfoDao.class, LastInfoDaoImpl.getRequiredConverters());
        hashMap.put(ChapterDao.class, ChapterDaoImpl.getRequiredConverters());
        hashMap.put(ChapterDao2.class, ChapterDaoImpl2.getRequiredConverters());
        hashMap.put(ItemDao2.class, MediaDaoImpl.getRequiredConverters());
        hashMap.put(ItemDao.class, BookmarkDaoImpl2.getRequiredConverters());
        hashMap.put(AppTimeDao.class, AppTimeDaoImpl.getRequiredConverters());
        hashMap.put(PlayTimeDao.class, PlayTimeDaoImpl.getRequiredConverters());
        return hashMap;
    }

    /**
     * Same lazy pattern, building a LastInfoDaoImpl.
     */
    @Override
    public LastInfoDao lastInfoDao() {
        if (this._lastInfoDao != null) {
            return this._lastInfoDao;
        }
        synchronized (this) {
            if (this._lastInfoDao == null) {
                this._lastInfoDao = new LastInfoDaoImpl(this);
            }
            return this._lastInfoDao;
        }
    }

    /**
     * Same lazy pattern; the ItemDao2-typed field is filled with a MediaDaoImpl.
     */
    @Override
    public ItemDao2 mediaDao() {
        if (this._mediaDao != null) {
            return this._mediaDao;
        }
        synchronized (this) {
            if (this._mediaDao == null) {
                this._mediaDao = new MediaDaoImpl(this);
            }
            return this._mediaDao;
        }
    }

    /**
     * Same lazy pattern, building a PlayTimeDaoImpl; the DAO is created once and then returned on
     * every later call.
     */
    @Override
    public PlayTimeDao playTimeDao() {
        if (this._playTimeDao != null) {
            return this._playTimeDao;
        }
        synchronized (this) {
            if (this._playTimeDao == null) {
                this._playTimeDao = new PlayTimeDaoImpl(this);
            }
            return this._playTimeDao;
        }
    }
}
