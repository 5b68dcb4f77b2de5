/*
 * Room database that exposes its DAOs through abstract accessors, which Room's generated
 * implementation fills in; callers reach every DAO through these methods.
 */
package ir.selsavio.app.tools.commonData;

import androidx.room.RoomDatabase;

import app.db.dao.AppTimeDao;
import app.db.dao.BookmarkDao;
import app.db.dao.ChapterDao;
import app.db.dao.ChapterDao2;
import app.db.dao.ItemDao;
import app.db.dao.ItemDao2;
import app.db.dao.LastInfoDao;
import app.db.dao.PlayTimeDao;

/**
 * The app's Room database (schema 35). AppDatabase_Impl is its checked-in implementation.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract AppTimeDao appTimeDao();

    public abstract BookmarkDao bookmarkDao();

    public abstract ChapterDao chapterDao();

    /**
     * eBookmarkDao hands out an ItemDao, eChapterDao a ChapterDao2 and mediaDao an ItemDao2, so
     * the accessor names do not match the DAO types.
     */
    public abstract ItemDao eBookmarkDao();

    public abstract ChapterDao2 eChapterDao();

    public abstract LastInfoDao lastInfoDao();

    public abstract ItemDao2 mediaDao();

    public abstract PlayTimeDao playTimeDao();
}
